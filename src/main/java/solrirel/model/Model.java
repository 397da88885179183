package solrirel.model;

import java.util.Map;

/**
 * Az adatbázis modellek közös interfésze.
 *
 */
public interface Model {
	/**
	 * Relation kinds, passed as the relType argument of CommonModel.setRelation.
	 */
	public static final int BELONGS_TO = 0;
	public static final int HAS_MANY = 1;
	public static final int HAS_ONE = 2;
	public static final int HAS_MANY_AND_BELONGS_TO = 3;
	/**
	 * A rekord mentése.
	 * @param data a mentendő rekord.
	 * @return true sikeres mentés esetén, egyébként false.
	 */
	public boolean save(Record data) throws Exception;
	/**
	 * A rekord törlése.
	 * @param data a törlendő rekord.
	 * @return true sikeres törlés esetén.
	 * @throws Exception adatbázishiba esetén.
	 */

	public boolean delete(Record data) throws Exception;
/**
 * @return a modell hibái mezőnév szerinti hozzárendelésben.
 */
	public Map<String, String> getErrors();
/**
 * @return a modell mezőnevei.
 */	
	public String[] getFields();
}
