package com.samsung.vd.helptetheringrec;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Flattens XML into one map: element text is stored under the element's local name, and each
 * attribute under "element_attribute".
 */
public class SaxHandler extends DefaultHandler {
	JSONObject jsonObj;
	String lastKey;
	public SaxHandler(){
		jsonObj = new JSONObject();
		lastKey="";
	}
	/**
	 * Returns "" for a missing key, never null.
	 */
	public String getData(String key){
		String returnStr="";
		try {
			returnStr = jsonObj.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnStr;
	}
	
	public void startElement(String namespaceURI, String localName, String qName,Attributes atts) throws SAXException {
		lastKey=localName;
		for (int i = 0; i < atts.getLength(); i++) {
			try {
				jsonObj.put(lastKey+"_"+atts.getQName(i), atts.getValue(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
    }	
	
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
    }
	
	public void characters(char[] ch, int start, int length) throws SAXException {
		try {
			// characters can come in several chunks for one element; each chunk replaces the
			// previous one, so only the last chunk is kept. Whitespace between tags is stored
			// under the last opened element.
			jsonObj.put(lastKey, new String(ch, start, length));
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
