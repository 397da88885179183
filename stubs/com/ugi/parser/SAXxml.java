/*
 * Replacement for the outside library com.ugi.parser, which no registry serves:
 * only the members that solrirel.model.DatabaseLoader calls.
 */
package com.ugi.parser;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML állományt olvas be elemfává a JDK SAX elemzőjével.
 */
public class SAXxml {
	/**
	 * @param file az XML állomány neve.
	 * @return a gyökérelem csomópontja, gyermekeiben az alelemekkel.
	 */
	public static DefaultMutableTreeNode readXML2Node(String file) throws Exception{
		return readXML2Node(new File(file));
	}
	/**
	 * @param file az XML állomány.
	 * @return a gyökérelem csomópontja, gyermekeiben az alelemekkel.
	 */
	public static DefaultMutableTreeNode readXML2Node(File file) throws Exception{
		DefaultMutableTreeNode top = new DefaultMutableTreeNode();
		SAXParserFactory.newInstance().newSAXParser().parse(file, new DefaultHandler(){
			DefaultMutableTreeNode current = top;
			public void startElement(String uri, String localName, String qName, Attributes attrs){
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(new SAXNode(attrs));
				current.add(node);
				current = node;
			}
			public void endElement(String uri, String localName, String qName){
				current = (DefaultMutableTreeNode)current.getParent();
			}
		});
		return (DefaultMutableTreeNode)top.getFirstChild();
	}
}
