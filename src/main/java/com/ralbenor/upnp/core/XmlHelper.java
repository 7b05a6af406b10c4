package com.ralbenor.upnp.core;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * DOM helpers for descriptions, SCPDs, SOAP and events. Children are matched by local name; the
 * namespace "*" matches any, and without a namespace the parent's own namespace is used.
 */
public class XmlHelper {
	public static class IterableNodeList implements Iterable<Node> {
		private final NodeList _nodes;

		public IterableNodeList(NodeList nodes) {
			_nodes = nodes;
		}

		@Override
		public Iterator<Node> iterator() {
			return new Iterator<Node>() {
				private int _i = 0;
				public boolean hasNext() { return _nodes != null && _i < _nodes.getLength(); }
				public Node next() { return _nodes.item(_i++); }
				public void remove() { throw new UnsupportedOperationException(); }
			};
		}
	}

	public static Element Parse(String xml) throws SAXException, IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// External entities and DTDs are read as empty, never fetched.
			builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			return builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
	}

	public static Element CreateRootElement(String prefix, String name, String namespace) throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().newDocument();
		Element root = doc.createElementNS(namespace, prefix == null || prefix.length() == 0 ? name : prefix + ":" + name);
		doc.appendChild(root);
		return root;
	}

	public static String Serialize(Element element, boolean indent) throws TransformerException {
		return Serialize(element, indent, 2);
	}

	/** A whole indented document gets the XML declaration; a fragment does not. */
	public static String Serialize(Element element, boolean indent, int indentAmount) throws TransformerException {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, indent ? "no" : "yes");
		t.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
		if (indent)
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "" + indentAmount);
		StringWriter out = new StringWriter();
		t.transform(new DOMSource(element), new StreamResult(out));
		return out.toString();
	}

	private static boolean matches(Node node, String name, String namespace) {
		if (!(node instanceof Element))
			return false;
		String local = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
		if (name != null && !name.equals(local))
			return false;
		if (namespace == null || namespace.equals("*"))
			return true;
		return namespace.equals(node.getNamespaceURI() == null ? "" : node.getNamespaceURI());
	}

	public static Element GetChild(Element parent) {
		return GetChild(parent, null, "*");
	}

	public static Element GetChild(Element parent, String name) {
		return GetChild(parent, name, parent.getNamespaceURI() == null ? "" : parent.getNamespaceURI());
	}

	public static Element GetChild(Element parent, String name, String namespace) {
		for (Node node : new IterableNodeList(parent.getChildNodes()))
			if (matches(node, name, namespace))
				return (Element) node;
		return null;
	}

	public static void GetChildren(Element parent, List<Element> children, String name) {
		String ns = parent.getNamespaceURI() == null ? "" : parent.getNamespaceURI();
		for (Node node : new IterableNodeList(parent.getChildNodes()))
			if (matches(node, name, ns))
				children.add((Element) node);
	}

	public static String GetChildText(Element parent, String name) {
		Element child = GetChild(parent, name);
		return child == null ? null : child.getTextContent();
	}

	public static String GetChildText(Element parent, String name, String namespace) {
		Element child = GetChild(parent, name, namespace);
		return child == null ? null : child.getTextContent();
	}

	public static String GetAttributeString(Element element, String name, String defaultValue) {
		return element.hasAttribute(name) ? element.getAttribute(name) : defaultValue;
	}

	public static Element AddChildText(Element parent, String name, String text) {
		Element child = parent.getOwnerDocument().createElementNS(parent.getNamespaceURI(), name);
		child.setTextContent(text);
		parent.appendChild(child);
		return child;
	}
}
