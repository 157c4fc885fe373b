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
	
	// Each document starts from an empty map, so a handler that parses several replies keeps no
	// value from an earlier one.
	public void startDocument() throws SAXException {
		jsonObj = new JSONObject();
	}

	public void startElement(String namespaceURI, String localName, String qName,Attributes atts) throws SAXException {
		lastKey=localName;
		try {
			jsonObj.put(lastKey, "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < atts.getLength(); i++) {
			try {
				jsonObj.put(lastKey+"_"+atts.getQName(i), atts.getValue(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
    }	
	
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		// Text after a closing tag, such as the white space before the next tag, belongs to no key.
		lastKey="";
    }
	
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (lastKey.length() == 0) {
			return;
		}
		try {
			// characters can come in several chunks for one element; each chunk is added to the
			// text stored so far.
			jsonObj.put(lastKey, jsonObj.getString(lastKey) + new String(ch, start, length));
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
