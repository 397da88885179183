package solrirel.model;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Az egyedi adatbázis modellosztályok őse, amelyek egy tábla rekordjait a primary kulcson keresztül kezelik.
 * A leszármazott osztályok konstruktorukban a CommonModel.setTableName() és CommonModel.setPrimaryKeys() hívásával adják meg a táblát és a primary kulcsot.
 * A lekérdezések és módosítások az solrirel.model.Connector aktív kapcsolatán futnak.
 */
public class CommonModel implements Model {
	private String[] primaryKeys;
	
	protected String tableName;
	
	private String[] fields;
	
	protected Map<String, String> errors = new HashMap<String, String>();
	/**
	 * Copied once at construction, so a later Connector.setDebug call does not affect an existing
	 * model.
	 */
	private boolean debug = Connector.getInstance().isDebug();
	/**
	 * Visszaadja a táblához tartozó mezőnevek listáját.
	 * @return a táblához tartozó mezőnevek listája.
	 */
	public String[] getFields(){
		return fields;
	}
	/**
	 * Returns the column names of any result set. On SQLException it returns an empty array, which
	 * yields records without fields.
	 */
	static public String[] getFields(ResultSet rs){
		try {
			int c = rs.getMetaData().getColumnCount();
			String[] f = new String[c];
			for(int i = 0; i < c; ++i){
				f[i] = rs.getMetaData().getColumnName(i + 1);
			}
			return f;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return new String[0];
	}
	/**
	 * Runs on the first query; the columns of that result are reused by every later toRecord and
	 * toRecordArray call.
	 */
	protected void initFields(ResultSet rs){
		try {
			int c = rs.getMetaData().getColumnCount();
			fields = new String[c];
			for(int i = 0; i < c; ++i){
				fields[i] = rs.getMetaData().getColumnName(i + 1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Az aktuális adatbázistáblát állítja be.
	 * @param tableName a táblanév.
	 */
	public void setTableName(String tableName){
		this.tableName = tableName;
	}

	/**
	 * A paraméterként kapott mezőnevek listáját állítja be primarykulcsként.
	 * @param keynames kulcsmezők listája.
	 */
	public void setPrimaryKeys(String[] keynames){
		this.primaryKeys = keynames;
	}

	/**
	 * Az eredményhalmaz következő sorát alakítja solrirel.model.Record objektummá.
	 * @param rs az eredményhalmaz.
	 * @return solrirel.model.Record a sor mezőnevek szerinti bontásban, vagy null, ha nincs több sor.
	 */
	protected Record toRecord(ResultSet rs){
		// Advances one row only, and fields must already be set. Returns null when no row remains
		// or on SQLException.
		try {
			Record r = null;
			if(rs.next()){
				r = new Record();
				for(String f : fields){
					r.put(f, rs.getString(f));
				}
				
			}
			return r;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	protected Record[] toRecordArray(ResultSet rs){
		return toRecordArray(rs, fields);
	}
	/**
	 * Returns an empty array when there are no rows and null on SQLException.
	 */
	protected Record[] toRecordArray(ResultSet rs, String[] fld)  {
		try {
			List<Record> list = new ArrayList<Record>();
			while(rs.next()){
				Record ra = new Record();
				for(String f : fld){
					ra.put(f, rs.getString(f));
				}
				list.add(ra);
			}
			return list.toArray(new Record[0]);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Paraméterként kapott kulcsértékek alapján kérdez le egy rekordot.
	 * A paraméterként kapott String[] elemszámának egyeznie kell a modellben deklarált kulcsok elemszámával, az értékeknek a kulcsok sorrendjében kell szerepelniük.
	 * @param params kulcsmezők értékei.
	 * @return Record az adatok mezőnevek szerinti hozzárendelése, vagy null, ha nincs találat.
	 * @throws Exception adatbázishiba esetén.
	 */
	public Record find(String[] params) throws Exception{
		// params needs at least as many entries as primaryKeys, in key order. A null entry becomes
		// "is null" with no placeholder, e.g. keys {a,b} and params {null,"5"} give "where a is
		// null and b=?" with only "5" bound.
		String q = createFind(params);
		
		PreparedStatement st = Connector.getInstance().getActiveConnection().prepareStatement(q);
		bindValues(st, keyValues(params));
		if(debug)
			System.out.println(q);
		ResultSet rs = st.executeQuery();
		if(fields == null)
			initFields(rs);
		Record r = toRecord(rs);
		if(r != null){
			r.setModel(this);
			r.setNew(false);
		}
		st.close();

		return r;
	}
	/**
	 * Paraméterként kapott primarykulcsérték alapján kérdez le egy rekordot.
	 * A find(String[]) egyszerűsített változata arra az esetre, amikor a primarykulcs egyetlen mezőből áll.
	 * @param param primarykulcsmező értéke.
	 * @return Record az adatok mezőnevek szerinti hozzárendelése, vagy null, ha nincs találat.
	 * @throws Exception adatbázishiba esetén.
	 * @see #find(String[])
	 */	
	public Record find(String param) throws Exception{

		return find(new String[]{param});
	}
	/**
	 * Paraméterként kapott SQL lekérdezést hajt végre.
	 * Az eredményt solrirel.model.Record típusú elemek tömbjévé alakítja.
	 * @param query SQL lekérdezés.
	 * @return solrirel.model.Record tömb, az eredménysorok mezőnevek alapján.
	 * @throws SQLException SQL hiba esetén.
	 */
	public Record[] findBySQL(String query) throws SQLException{
		Statement st = Connector.getInstance().getActiveConnection().createStatement();
		if(debug)
			System.out.println(query);
		ResultSet rs = st.executeQuery(query);
		// Columns come from this result, not from fields, so any select list works; the records
		// are still bound to this model.
		Record[] r = toRecordArray(rs, getFields(rs));
		for(int i = 0; i < r.length; ++i){
			r[i].setModel(this);
			r[i].setNew(false);
		}
		// Under JDBC, closing the statement also closes its result set.
		st.close();
		return r;
	}
	/**
	 * A példarekord minden mezőjét egyenlőségi feltételként használva kérdezi le a tábla rekordjait,
	 * a találatokat Record típusú tömbbé alakítja.
	 * @param exampleRecord a feltételeket tartalmazó rekord.
	 * @return Record[]
	 * @throws Exception adatbázishiba esetén.
	 */
	public Record[] findByWhere(Record exampleRecord) throws Exception{
		// Each example field becomes KEY=? joined by and. Values are collected in the same loop,
		// so placeholders and bindings stay aligned. The example needs at least one field.
		StringBuffer sb = new StringBuffer(createFind(null));
		sb.append(" where ");
		List<String> values = new ArrayList<String>();
		Set<Entry<String, String>> set = exampleRecord.getMap().entrySet();
		for(Entry<String, String> e : set){
			sb.append(e.getKey());
			sb.append("=?");
			values.add(e.getValue());
			sb.append(" and ");
		}
		sb.delete(sb.length() - " and ".length(), sb.length());
		PreparedStatement st = Connector.getInstance().getActiveConnection().prepareStatement(sb.toString());
		bindValues(st, values);
		if(debug)
			System.out.println(sb.toString()); 
		ResultSet res = st.executeQuery();
		if(fields == null)
			initFields(res);
		Record[] r = toRecordArray(res);
		for(int i = 0; i < r.length; ++i){
			r[i].setModel(this);
			r[i].setNew(false);
		}
		st.close();
		return r;
		
	}
	
	/**
	 * The caller owns the returned open result set; fields is not initialised here.
	 */
	public ResultSet findAllAsResultSet() throws Exception{
		String q = createFind(null);
		Statement st = Connector.getInstance().getActiveConnection().createStatement();
		if(debug)
			System.out.println(q);
		return st.executeQuery(q);
	}
	/**
	 * Adatbázistábla teljes tartalmának kinyerése.
	 * @return tömb típus Record-val.
	 * @throws Exception adatbázishiba esetén.
	 */
	public Record[] findAll() throws Exception {
		String q = createFind(null);
		Statement st = Connector.getInstance().getActiveConnection().createStatement();
		if(debug)
			System.out.println(q);
		ResultSet rs = st.executeQuery(q);
		if(fields == null)
			initFields(rs);
		Record[] r = toRecordArray(rs);
		for(int i = 0; i < r.length; ++i){
			r[i].setModel(this);
			r[i].setNew(false);
		}
		st.close();
		return r;
	}
	
	/**
	 * Null params gives a select without where; otherwise one condition per primary key, in key
	 * order.
	 */
	protected String createFind(String[] params){
		StringBuffer sb = new StringBuffer();
		sb.append("select * from ");
		sb.append(tableName);
		
		if(params == null){
			return sb.toString();
		}
		sb.append(" where ");
		int i = 0;
		for(String p : primaryKeys){
			sb.append(p);
			String v = params[i++];
			if(v == null){
				sb.append(" is null");
			}else{
				sb.append("=?");
			}
			sb.append(" and ");
		}
		sb.delete(sb.length() - " and ".length(), sb.length());
		
		return sb.toString();
	}

	/**
	 * Paraméterként kapott rekord törlése a táblából a primarykulcs alapján.
	 * @param data Törlendő adatok mezőnevek szerinti hozzárendelése.
	 * @return boolean true, ha a törlő utasítás lefutott.
	 */
	public boolean delete(Record data) throws Exception {
		String q = createDelete(data);
		PreparedStatement st = Connector.getInstance().getActiveConnection().prepareStatement(q);
		bindValues(st, keyValues(data));
		if(debug)
			System.out.println(q);
		st.executeUpdate();
		st.close();
		// True once the statement ran, even when no row matched the key.
		return true;
	}
	
	protected String createDelete(Record data){
		StringBuffer sb = new StringBuffer();
		sb.append("delete from "); 
		sb.append(tableName);
		sb.append(" where ");
		for(String p : primaryKeys){
			sb.append(p);
			sb.append("=?");
			sb.append(" and ");
		}
		sb.delete(sb.length() - " and ".length(), sb.length());
		return sb.toString();
	}
	
	/**
	 * Quotes a literal by doubling single quotes, e.g. O'Neil becomes 'O''Neil'; null becomes an
	 * unquoted null.
	 */
	protected String addApostrof(String s){
		if(s == null){
			return "null";
		}else{
			return "'" + s.replaceAll("'", "''") + "'";
		}
	}

	/**
	 * Skips null entries, matching the "is null" conditions that createFind wrote without a
	 * placeholder.
	 */
	private List<String> keyValues(String[] params){
		List<String> values = new ArrayList<String>();
		for(int i = 0; i < primaryKeys.length; ++i){
			if(params[i] != null)
				values.add(params[i]);
		}
		return values;
	}

	/**
	 * Values follow primaryKeys order; Record.get upper-cases, so the case of key names does not
	 * matter.
	 */
	private List<String> keyValues(Record data){
		List<String> values = new ArrayList<String>();
		for(String p : primaryKeys){
			values.add(data.get(p));
		}
		return values;
	}

	/**
	 * The order follows the map iteration, the same order createInsert and createUpdate use. The
	 * record must not change between building the SQL and binding.
	 */
	private List<String> recordValues(Record data){
		List<String> values = new ArrayList<String>();
		for(Entry<String, String> e : data.getMap().entrySet()){
			values.add(e.getValue());
		}
		return values;
	}

	/**
	 * JDBC parameter indexes start at 1; every value is bound with setString.
	 */
	private void bindValues(PreparedStatement st, List<String> values) throws SQLException{
		for(int i = 0; i < values.size(); ++i){
			st.setString(i + 1, values.get(i));
		}
	}
	/**
	 * Szerkesztéshez új rekord létrehozása.
	 * @return solrirel.model.Record a modellhez rendelt új rekord.
	 */
	public Record create(){
		Record r = new Record();
		r.setModel(this);
		return r;
	}
	/**
	 * Solrirel.model.Record típusú változót ment el a táblába (új rekordnál beszúrás, egyébként módosítás).
	 * @param data a mentendő adat.
	 * @return true a mentés után, false, ha a validálás sikertelen.
	 */
	public boolean save(Record data) throws Exception {
		
		if(!validate(data)){
			return false;
		}
		
		String q = null;
		List<String> values = recordValues(data);
		if(data.isNew()){
			q = createInsert(data);
		}else{
			q = createUpdate(data);
			// For an update, the record values fill set and then the key values fill where,
			// matching createUpdate's placeholder order.
			values.addAll(keyValues(data));
		}
		PreparedStatement st = Connector.getInstance().getActiveConnection().prepareStatement(q);
		bindValues(st, values);
		if(debug)
			System.out.println(q);
		st.executeUpdate();
		st.close();
		// After a successful insert, the next save of this record becomes an update.
		data.setNew(false);
		return true;
	}
	
	/**
	 * E.g. {ISBN=1, TITLE=x} gives "insert into tbbook(ISBN,TITLE)values(?,?)"; column order
	 * follows the map iteration.
	 */
	protected String createInsert(Record data){
		StringBuffer sb = new StringBuffer();
		sb.append("insert into ");
		sb.append(tableName);
		sb.append("(");
		StringBuffer sb1 = new StringBuffer();
		sb1.append("values(");
		Set<Entry<String, String>> set = data.getMap().entrySet();
		for(Entry<String, String> e : set){
			sb.append(e.getKey());
			sb.append(",");
			sb1.append("?");
			sb1.append(",");
		}
		sb.delete(sb.length() - 1, sb.length());
		sb1.delete(sb1.length() - 1, sb1.length());
		sb.append(")");
		sb1.append(")");
		sb.append(sb1);
		return sb.toString();
	}
	
	/**
	 * Every record field, keys included, goes into set, e.g. "update tbbook set ISBN=?,TITLE=?
	 * where isbn=?".
	 */
	protected String createUpdate(Record data){
		StringBuffer sb = new StringBuffer();
		sb.append("update ");
		sb.append(tableName);
		sb.append(" set ");
		
		Set<Entry<String, String>> set = data.getMap().entrySet();
		for(Entry<String, String> e : set){
			sb.append(e.getKey());
			sb.append("=?");
			sb.append(",");
		}
		sb.delete(sb.length() - 1, sb.length());
		sb.append(" where ");
		for(String p : primaryKeys){
			sb.append(p);
			sb.append("=?");
			sb.append(" and ");
		}
		sb.delete(sb.length() - " and ".length(), sb.length());
		return sb.toString();
	}
	protected void setRelation(int relType, Class relModel){
		
	}
	protected boolean beforeSave(){
		return true;
	}
	protected boolean afterSave(){
		return true;
	}
	/**
	 * Override to check data and fill errors; returning false makes save return before any SQL
	 * runs.
	 */
	protected boolean validate(Record data) throws Exception {
		return true;
	}
	/**
	 * Metódus a validálás során keletkezett hibák lekérdezésére.
	 * @return a hibák mezőnév szerinti hozzárendelése.
	 */
	public Map getErrors(){
		return errors;
	}

	/**
	 * These act on the shared active connection, so they affect every model using it.
	 */
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		Connector.getInstance().getActiveConnection().setAutoCommit(autoCommit);
		
	}
	public void commit() throws SQLException{
		Connector.getInstance().getActiveConnection().commit();
	}
	public void rollback() throws Exception{
		Connector.getInstance().getActiveConnection().rollback();
	}
	/**
	 * Statikus metódus tetszőleges SQL lekérdezés végrehajtására; a rekordokhoz nem rendel modellt.
	 * @param sql SQL lekérdezés.
	 * @return solrirel.model.Record[].
	 * @throws SQLException SQL hiba esetén.
	 */
	static public Record[] findSQL(String sql) throws SQLException{
		// The records get no model, so one must be set before calling save or delete on them.
		Statement st = Connector.getInstance().getActiveConnection().createStatement();
		ResultSet rs = st.executeQuery(sql);
		
		Record[] records = toRecordList(rs, getFields(rs));
		for(Record r : records){
			r.setNew(false);
		}
		st.close();
		return records;
	}
	static protected Record[] toRecordList(ResultSet rs, String[] fld){
		try {
			List<Record> list = new ArrayList<Record>();
			while(rs.next()){
				Record ra = new Record();
				for(String f : fld){
					ra.put(f, rs.getString(f));
				}
				list.add(ra);
			}
			return list.toArray(new Record[0]);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
		
	}
}
