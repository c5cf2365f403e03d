/*
 * All work happens in the constructor, which must finish before htmlPath or returnPath is read.
 * The output is named after the source plus ".html" under ROOT_PATH/html, so "a.docx" becomes
 * "a.docx.html" and two sources with the same name share one output. docx, xlsx and pptx are
 * opened as zip archives. Their XML parts are pulled with a non-namespace parser and mapped to
 * HTML by hand. Both the POI path and the hand-built path return an empty string when no text is
 * found.
 */
package com.talnorio.util;

import android.util.Xml;

import org.apache.poi.hssf.converter.ExcelToHtmlConverter;
import org.apache.poi.hwpf.converter.AbstractWordUtils;
import org.apache.poi.hwpf.converter.WordToHtmlConverter;
import org.w3c.dom.Document;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * 离线文件预览：把 Office 文件转成 HTML。
 * doc、xls 用 Apache POI 的 WordToHtmlConverter / ExcelToHtmlConverter；docx、xlsx 读出其中的文字和表格写成简单的 HTML。
 * htmlPath 为生成的 HTML 文件(读不出内容时为空文件)，returnPath 为给 WebView 加载的地址；pptx 不生成 HTML，returnPath 为幻灯片中的文字。
 */
public class FR {
	public String htmlPath;
	public String returnPath;

	public FR(String path) {
		File file = new File(path);
		// A name without a dot gives lastIndexOf -1, so the whole name becomes the extension.
		// "a.DOCX" gives "docx". Unlisted extensions leave content empty.
		String ext = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase();
		File html = new File(Util.ROOT_PATH + "/html", file.getName() + ".html");
		html.getParentFile().mkdirs();
		htmlPath = html.getPath();
		// returnPath starts as a file URL of the output; only the pptx branch replaces it.
		returnPath = "file://" + htmlPath;
		String content = "";
		try {
			if (ext.equals("pptx")) {
				returnPath = readPptx(file);
				// Returning here skips the write below, so a readable pptx never creates or
				// overwrites an HTML file.
				return;
			} else if (ext.equals("doc")) {
				WordToHtmlConverter converter = new WordToHtmlConverter(newDocument());
				converter.processDocument(AbstractWordUtils.loadDoc(file));
				content = toHtml(converter.getDocument());
			} else if (ext.equals("xls")) {
				content = toHtml(ExcelToHtmlConverter.process(file));
			} else if (ext.equals("docx")) {
				content = readDocx(file);
			} else if (ext.equals("xlsx")) {
				content = readXlsx(file);
			}
		} catch (Exception e) {// 有密码或文件损坏
			// Content stays empty here. For pptx, returnPath is cleared instead of keeping the
			// file URL, and execution then falls through, so an empty HTML file is written as for
			// the other types.
			e.printStackTrace();
			if (ext.equals("pptx"))
				returnPath = "";
		}
		try {
			FileOutputStream fos = new FileOutputStream(html);
			// The writer is closed first to flush its buffered UTF-8 bytes; the finally still
			// closes the stream if the write throws.
			try {
				Writer out = new OutputStreamWriter(fos, "UTF-8");
				out.write(content);
				out.close();
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Document newDocument() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}

	/** POI 生成的文档；正文没有文字时返回空串 */
	private static String toHtml(Document doc) throws Exception {
		// Only the text of the first body element is tested, so a body holding only whitespace
		// returns "" and an empty file is written.
		if (doc.getElementsByTagName("body").item(0).getTextContent().trim().length() == 0)
			return "";
		java.io.StringWriter writer = new java.io.StringWriter();
		Transformer serializer = TransformerFactory.newInstance().newTransformer();
		serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		serializer.setOutputProperty(OutputKeys.METHOD, "html");
		serializer.transform(new DOMSource(doc), new StreamResult(writer));
		return writer.toString();
	}

	private static String escape(String s) {
		// The ampersand is replaced first, so the entities added for < and > are not escaped a
		// second time. Quotes are left as they are.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String page(StringBuilder body) {
		// Tags are stripped before the test, so a body made only of empty p or table tags counts
		// as empty and yields "".
		if (body.toString().replaceAll("<[^>]*>", "").trim().length() == 0)
			return "";
		return "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
	}

	private static XmlPullParser parser(ZipFile zip, String name) throws Exception {
		ZipEntry entry = zip.getEntry(name);
		if (entry == null)
			return null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);// 标签名带前缀，如 w:p
		parser.setInput(zip.getInputStream(entry), "UTF-8");
		return parser;
	}

	/** word/document.xml：段落、表格 */
	private static String readDocx(File file) throws Exception {
		ZipFile zip = new ZipFile(file);
		StringBuilder sb = new StringBuilder();
		try {
			XmlPullParser p = parser(zip, "word/document.xml");
			// Each w:t is consumed whole by nextText, which leaves the parser on its end tag. The
			// loop's next() then moves past it, so no text run is read twice.
			for (int type = p.getEventType(); type != XmlPullParser.END_DOCUMENT; type = p.next()) {
				String tag = p.getName();
				if (type == XmlPullParser.START_TAG) {
					// w:tab becomes an em space and w:br a line break; any other tag, such as run
					// properties, adds nothing.
					if (tag.equals("w:p"))
						sb.append("<p>");
					else if (tag.equals("w:tbl"))
						sb.append("<table border=\"1\" cellspacing=\"0\">");
					else if (tag.equals("w:tr"))
						sb.append("<tr>");
					else if (tag.equals("w:tc"))
						sb.append("<td>");
					else if (tag.equals("w:tab"))
						sb.append("&emsp;");
					else if (tag.equals("w:br"))
						sb.append("<br/>");
					else if (tag.equals("w:t"))
						sb.append(escape(p.nextText()));
				} else if (type == XmlPullParser.END_TAG) {
					if (tag.equals("w:p"))
						sb.append("</p>");
					else if (tag.equals("w:tbl"))
						sb.append("</table>");
					else if (tag.equals("w:tr"))
						sb.append("</tr>");
					else if (tag.equals("w:tc"))
						sb.append("</td>");
				}
			}
		} finally {
			zip.close();
		}
		return page(sb);
	}

	/** 共享字符串表 + 每个工作表一张表格 */
	private static String readXlsx(File file) throws Exception {
		ZipFile zip = new ZipFile(file);
		StringBuilder sb = new StringBuilder();
		try {
			List<String> shared = new ArrayList<String>();
			XmlPullParser p = parser(zip, "xl/sharedStrings.xml");
			StringBuilder si = null;
			// With no sharedStrings part the start value is END_DOCUMENT, so the loop never runs
			// and next() is never called on a null parser.
			for (int type = p == null ? XmlPullParser.END_DOCUMENT : p.getEventType(); type != XmlPullParser.END_DOCUMENT; type = p.next()) {
				// The t runs inside one si are joined into one entry. The entry's list index is
				// the number an s-type cell stores, so a cell value of 2 means the third si.
				if (type == XmlPullParser.START_TAG && p.getName().equals("si"))
					si = new StringBuilder();
				else if (type == XmlPullParser.START_TAG && p.getName().equals("t") && si != null)
					si.append(p.nextText());
				else if (type == XmlPullParser.END_TAG && p.getName().equals("si"))
					shared.add(si.toString());
			}
			for (String sheet : sortedEntries(zip, "xl/worksheets/sheet(\\d+)\\.xml")) {
				sb.append("<table border=\"1\" cellspacing=\"0\">");
				p = parser(zip, sheet);
				String cellType = null;
				for (int type = p.getEventType(); type != XmlPullParser.END_DOCUMENT; type = p.next()) {
					String tag = p.getName();
					if (type == XmlPullParser.START_TAG) {
						if (tag.equals("row"))
							sb.append("<tr>");
						else if (tag.equals("c")) {
							// The t attribute stays set until the next c. The value "s" marks a
							// shared-string index; any other type prints the v text as written.
							cellType = p.getAttributeValue(null, "t");
							sb.append("<td>");
						} else if (tag.equals("v")) {
							String v = p.nextText();
							sb.append(escape("s".equals(cellType) ? shared.get(Integer.parseInt(v.trim())) : v));
						} else if (tag.equals("t"))
							sb.append(escape(p.nextText()));
					} else if (type == XmlPullParser.END_TAG) {
						if (tag.equals("row"))
							sb.append("</tr>");
						else if (tag.equals("c"))
							sb.append("</td>");
					}
				}
				sb.append("</table><br/>");
			}
		} finally {
			zip.close();
		}
		return page(sb);
	}

	/** 各页幻灯片的文字，每段一行，页与页之间空一行 */
	private static String readPptx(File file) throws Exception {
		ZipFile zip = new ZipFile(file);
		StringBuilder sb = new StringBuilder();
		try {
			for (String slide : sortedEntries(zip, "ppt/slides/slide(\\d+)\\.xml")) {
				XmlPullParser p = parser(zip, slide);
				for (int type = p.getEventType(); type != XmlPullParser.END_DOCUMENT; type = p.next()) {
					if (type == XmlPullParser.START_TAG && p.getName().equals("a:t"))
						sb.append(p.nextText());
					else if (type == XmlPullParser.END_TAG && p.getName().equals("a:p"))
						sb.append("\n");
				}
				// One slide with paragraphs "A" and "B" followed by a second with "C" builds
				// "A\nB\n\nC\n\n", which trims to "A\nB\n\nC".
				sb.append("\n");
			}
		} finally {
			zip.close();
		}
		return sb.toString().trim();
	}

	/** 按编号排序的 sheet1.xml、sheet2.xml ... */
	private static List<String> sortedEntries(ZipFile zip, String regex) {
		// Keying a TreeMap by the captured number sorts slide2 before slide10, which a plain
		// string sort would not. Names that do not match the whole pattern are skipped.
		TreeMap<Integer, String> names = new TreeMap<Integer, String>();
		Pattern pattern = Pattern.compile(regex);
		for (java.util.Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
			String name = e.nextElement().getName();
			Matcher m = pattern.matcher(name);
			if (m.matches())
				names.put(Integer.valueOf(m.group(1)), name);
		}
		return new ArrayList<String>(names.values());
	}
}
