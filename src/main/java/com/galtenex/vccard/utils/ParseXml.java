/*
 * Parses the bytes as an XML document and maps the name of each element directly under the root to
 * its text.
 */
package com.galtenex.vccard.utils;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParseXml {
    /** Maps each element under the root (column1 … column8) to its text. */
    public static Map parseXml(byte[] xml) throws Exception {
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml)).getDocumentElement().getChildNodes();
        Map<String, String> columns = new HashMap<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            // Text and comment nodes between children are skipped. A repeated name keeps the last
            // element's text, and an element with nested elements gets all their text joined.
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                columns.put(node.getNodeName(), node.getTextContent());
            }
        }
        return columns;
    }
}
