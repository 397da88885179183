package solrirel;

import solrirel.model.CommonModel;

/**
 * SolriRel példahasználat.
 * 
 * @see Main
 */
public class Book extends CommonModel {
	/**
	 * Built when the class loads, which is also when this model copies the Connector debug flag.
	 */
	static Book book = new Book();
	/**
	 * Privát konstruktor, singleton implementáció megvalósítása.
	 *
	 */
	private Book(){
		super();
		setTableName("tbbook");
		setPrimaryKeys(new String[]{"isbn"});
	}
	/**
	 * Az osztály egyetlen példányát visszaadása.
	 * @return Book, az osztály egyetlen példánya.
	 */
	public static Book getInstance(){
		return book;
	}
}
