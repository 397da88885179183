package solrirel.model;

import com.ugi.parser.SAXNode;
import com.ugi.parser.SAXxml;

import java.io.File;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Adatbázis-kapcsolatok adatait (név, URL, vezérlő) tölti be XML konfigurációs állományból.
 */
public class DatabaseLoader {
	/**
	 * Parallel arrays: index i of names, urls and drivers describes one connection. They stay null
	 * until a load reads the file.
	 */
	private String[] names = null;
	private String[] urls = null;
	private String[] drivers = null;
	static public DatabaseLoader dl;
/**
 * Új példányt hoz létre, eltárolja a statikus mezőben, és visszaadja.
 */
	public static DatabaseLoader getInstance(){
		// A fresh instance on every call, so data loaded earlier through another instance is not
		// returned.
		dl = new DatabaseLoader();
		return dl;
	}
/**
 * A megadott nevű konfigurációs állományból betölti a kapcsolatok adatait.
 */
	public void load(String file){
		try {
			// Each child of the root element is one connection and must carry name, url and driver
			// attributes. A missing attribute ends the loop and leaves later entries null.
			DefaultMutableTreeNode root = SAXxml.readXML2Node(file);
			int c = root.getChildCount();
			DefaultMutableTreeNode dmtn = null;
			Map attrs = null;
			names = new String[c];
			urls = new String[c];
			drivers = new String[c];
			for(int i = 0; i < c; ++i){
				dmtn = (DefaultMutableTreeNode)root.getChildAt(i);
				attrs = ((SAXNode)dmtn.getUserObject()).getAttributes();
				names[i] = attrs.get("name").toString();
				urls[i] = attrs.get("url").toString();
				drivers[i] = attrs.get("driver").toString();
			}
		} catch (Exception e) {
			System.err.println(e);
		}
	}
/**
 * A megadott konfigurációs állományból betölti a kapcsolatok adatait.
 */
	public void load(File file){
		try {
			
			DefaultMutableTreeNode root = SAXxml.readXML2Node(file);
			int c = root.getChildCount();
			DefaultMutableTreeNode dmtn = null;
			Map attrs = null;
			names = new String[c];
			urls = new String[c];
			drivers = new String[c];
			for(int i = 0; i < c; ++i){
				dmtn = (DefaultMutableTreeNode)root.getChildAt(i);
				attrs = ((SAXNode)dmtn.getUserObject()).getAttributes();
				names[i] = attrs.get("name").toString();
				urls[i] = attrs.get("url").toString();
				drivers[i] = attrs.get("driver").toString();
			}
		} catch (Exception e) {
			System.err.println(e);
		}
	}
	/**
	 * A konfigurációban szereplő kapcsolatok nevei.
	 * @return String[]
	 */
	public String[] getNames(){
		return names;
	}
	
	public String[] getUrls(){
		return urls;
	}
	public String[] getDrivers(){
		return drivers;
	}
}
