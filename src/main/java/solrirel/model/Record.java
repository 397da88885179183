package solrirel.model;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * One table row as field name to string value, plus the model that saves and deletes it. A new
 * record is inserted on save; otherwise it is updated.
 */
public class Record {
	private boolean is_new;
	private Model model;
	private Map<String,String> map = new HashMap<String,String>();
	private Map<String,String> errors = null;
	private ResultSet resultSet = null;
	
	public Record(){
		is_new = true;
	}
	/**
	 * Metódus annak eldöntésére, hogy az solrirel.model.Record új rekordot foglal el.
	 * @return true, új rekord.
	 */
	public boolean isNew(){
		return is_new;
	}
	/**
	 * Metódus annak beállítására, hogy az solrirel.model.Record új rekordot foglal el.
	 * @param is_new
	 */
	public void setNew(boolean is_new){
		this.is_new = is_new;
	}
	
	public boolean isUpdate(){
		return !isNew();
	}
	/**
	 * Beállítása egy mező(alkotóelem) értékének.
	 * Figyelem! ha nem létező elemre hivatkozunk az a mező létrehozását is jelenti.
	 * @param attr mezőnév.
	 * @param val mező(alkotóelem) értéke.
	 */

	public void put(String attr, String val){
		
		// Names are upper-cased, so put("isbn","1") then get("ISBN") returns "1"; a null attr
		// throws NullPointerException.
		map.put(attr.toUpperCase(), val);
	}
	/**
	 * Metódus a mező(alkotóelem) lekérdezésére.
	 * @param attr mezőnév.
	 * @return String, a mező(alkotóelem) értéke.
	 */
	public String get(String attr){
		return map.get(attr.toUpperCase());
	}
	/**
	 * A rekord mezőneveinek halmaza.
	 * @return Set lista az solrirel.model.Record összeállított alkotóelemeinek nevéről.
	 */
	public Set<String> keySet(){
		return map.keySet();
	}
	/**
	 * Metódus az solrirel.model.Record alkotó elemeinek Map objektumként történő lekérdezésére.
	 * @return Map típus.
	 */
	public Map<String,String> getMap(){
		// This is the live map; CommonModel builds insert, update and where SQL from its entries.
		return map;
	}
	/**
	 * Metódus annak a modelnek a lekérdezésére, amelyhez az solrirel.model.Record tartozik.
	 * @return solrirel.model.Model típus.
	 */
	public Model getModel(){
		return model;
	}
	/**
	 * Beállítja az solrirel.model.Record változót tartalmazó modelt.
	 * @param model solrirel.model.Model típus.
	 */
	public void setModel(Model model){
		this.model = model;
	}
	/**
	 * A rekord mentése a modellje segítségével.
	 * @return a modell save metódusának eredménye.
	 */
	public boolean save() throws Exception{
		// Needs a model; records from CommonModel.findSQL have none.
		return model.save(this);
	}
	
	public boolean delete() throws Exception {
		return model.delete(this);
	}
	/**
	 * @return Map, a modell hibái.
	 */
	public Map<String, String> getErrors(){
		return model.getErrors();
	}
	/**
	 * A modell hibaüzeneteit soronként egy szövegbe fűzi.
	 * @return String a CommonModel.getErrors metódusa által visszaadott map értékei alapján.
	 */
	public String getFormattedErrors(){
		// One value per line, each ending in a newline; empty string when there are no errors.
		String msg = "";
		Set<Entry<String, String>> es = model.getErrors().entrySet();
		for(Entry<String, String> e : es){
			msg += e.getValue() + "\n";
		}
		return msg;
	}
	public String[] getFields(){
		return model.getFields();
	}
	public ResultSet getResultSet() {
		return resultSet;
	}
	public void setResultSet(ResultSet resultSet) {
		this.resultSet = resultSet;
	}
}
