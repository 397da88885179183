/*
 * Replacement for the outside library com.ugi.parser, which no registry serves:
 * only the members that solrirel.model.DatabaseLoader calls.
 */
package com.ugi.parser;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Egy XML elem attribútumai, a fa csomópontjának felhasználói objektuma.
 */
public class SAXNode {
	private Map<String,String> attributes = new HashMap<String,String>();

	SAXNode(Attributes attrs){
		for(int i = 0; i < attrs.getLength(); ++i){
			attributes.put(attrs.getQName(i), attrs.getValue(i));
		}
	}
	/**
	 * @return az elem attribútumai név szerint.
	 */
	public Map<String,String> getAttributes(){
		return attributes;
	}
}
