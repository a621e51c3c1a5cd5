/*
 * Builds XML request reports in memory as a DOM tree and turns them into text with Android's pull
 * serializer. A caller first names the root with createRootElement and gets it from
 * getRootElement. It then passes that root, or child elements made here, as the parent to the add
 * methods. Each add method appends one or more elements that carry their data in attributes,
 * mostly "val". The shared document is used only to create nodes; the root is never attached to
 * it, so toString and toStringBuffer start from rootElement and walk the tree through writeNode.
 */
package com.cmcc.api.fpp.locate;

import android.content.Context;
import android.util.Xml;

import com.cmcc.api.fpp.model.CellSnapshot;
import com.cmcc.api.fpp.model.DeviceInfo;
import com.cmcc.api.fpp.model.WifiScanResult;

import java.io.StringWriter;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

/**
 * 用于构造各种请求报告的xml生成器
 */
public final class ReportXmlBuilder {

	/**
	 * Creates every node built here. DOM appendChild rejects nodes that belong to a different
	 * document, so every parent handed to the add methods must come from this builder.
	 */
	private Document document = null;
	/**
	 * Null until createRootElement runs. Calling that method again replaces the root, and children
	 * added earlier stay on the old element.
	 */
	private Element rootElement = null;


	/**
	 * A parser configuration failure propagates to the caller. The error handler is set on the
	 * builder, and newDocument returns an empty document with no root.
	 */
	public ReportXmlBuilder() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setErrorHandler(new XmlErrorHandler());
		document = builder.newDocument();		
	}

	/**
	 * Recursively writes a node and its subtree. A text node becomes escaped text; any other node
	 * becomes a start tag, its attributes, its children in order, then an end tag. Any exception
	 * is printed and swallowed at the level where it occurs, so the output may be partial while
	 * the caller carries on.
	 */
	private void writeNode(Node node, XmlSerializer serializer) {
		try {
			if (node.getNodeType() == Node.TEXT_NODE) {
				serializer.text(node.getNodeValue());
			} else {
				serializer.startTag("", node.getNodeName());
				// For DOM elements getNodeValue is null, so no text is written ahead of the
				// attributes, which the pull serializer only accepts directly after startTag.
				String value = node.getNodeValue();
				if (value != null) {
					serializer.text(value);
				}

				NamedNodeMap attributes = node.getAttributes();
				int len = attributes.getLength();
				for (int i = 0; i < len; i++) {
					Node attr = attributes.item(i);
					serializer.attribute("", attr.getNodeName(), attr.getNodeValue());
				}
				NodeList children = node.getChildNodes();
				len = children.getLength();
				for (int i = 0; i < len; i++) {
					Node child = children.item(i);
					writeNode(child, serializer);
				}

				serializer.endTag("", node.getNodeName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public final Element getRootElement() {
		return rootElement;
	}

	/**
	 * 创建根节点
	 * @param elemName 根节点名称
	 */
	public final void createRootElement(String elemName) {
		if (LocationUtil.isEmpty(elemName)) {
			throw new IllegalArgumentException();
		}
		rootElement = document.createElement(elemName);		
	}
	
	/**
	 * 添加SPID节点
	 * @param spid
	 * @param parent
	 */
	public final void addSpid(String spid, Element parent) {
		// Unlike the WLAN and PosLevel helpers further down, missing input here throws instead of
		// being skipped.
		if (LocationUtil.isEmpty(spid) || (parent == null)) {
			throw new IllegalArgumentException();
		}
		
		Element element = document.createElement("SPID");
		element.setAttribute("val", spid);
		parent.appendChild(element);
	}
	
	/**
	 * 添加ServID节点
	 * @param servId
	 * @param parent
	 */
	public final void addServId(String servId, Element parent) {
		if (LocationUtil.isEmpty(servId) || parent == null) {
			throw new IllegalArgumentException();
		}
		
		Element element = document.createElement("ServID");
		element.setAttribute("val", servId);
		parent.appendChild(element);
	}

	/**
	 * 添加Time节点
	 * @param value
	 * @param parent
	 */
	public final void addTime(Date value, Element parent) {
		if (value == null || parent == null) {
			throw new IllegalArgumentException();
		}
		// The attribute value is the timestamp LocationUtil produces at call time; the Date
		// argument is only checked for null.
		String time = LocationUtil.getTimestamp();
		Element element = document.createElement("Time");
		element.setAttribute("val", time);
		parent.appendChild(element);
	}

	/**
	 * 添加一次上传节点
	 * @param records wifi扫描结果列表
	 * @param parent
	 */
	public final void addUpRecords(List records, Element parent) {
		// A null or empty list throws. Each entry is cast to WifiScanResult, so an entry of any
		// other type fails with ClassCastException after earlier records are already appended to
		// parent.
		if (records == null || records.size() <= 0 || parent == null) {
			throw new IllegalArgumentException();
		}
		final int upRecSize = records.size();
		
		// 记录总数
		Element recNum = document.createElement("RecNum");
		recNum.setAttribute("val", String.valueOf(upRecSize));
		parent.appendChild(recNum);
		
		// 记录列表
		for (int i = 0; i < upRecSize; ++i) {
			WifiScanResult scanRes = (WifiScanResult) records.get(i);
			// Children of each UpRec follow a fixed order: Time, UserInfo, CellInfo, the optional
			// NeighboringCellInfo, LocInfo, then the optional WLAN entries.
			Element upRec = document.createElement("UpRec");
			Element time = document.createElement("Time");
			time.setAttribute("val", scanRes.getEncryption());
			upRec.appendChild(time);
			if (upRec == null) {
				throw new IllegalArgumentException();
			}

			Element userInfo = document.createElement("UserInfo");
			userInfo.setAttribute("imei", scanRes.getOperator());
			userInfo.setAttribute("imsi", scanRes.getCountry());
			userInfo.setAttribute("UserAgent", scanRes.getSecurityType());
			upRec.appendChild(userInfo);
			if (upRec == null || scanRes == null) {
				throw new IllegalArgumentException();
			}

			Element cellInfo = document.createElement("CellInfo");
			cellInfo.setAttribute("mcc", scanRes.getNetwork());
			cellInfo.setAttribute("mnc", scanRes.getCarrier());
			// Numeric getters are turned into text with String.valueOf, so a value of -70 becomes
			// "-70".
			cellInfo.setAttribute("lac", String.valueOf(scanRes.getRssi()));
			cellInfo.setAttribute("cid", String.valueOf(scanRes.getFrequency()));
			cellInfo.setAttribute("sid", String.valueOf(scanRes.getChannel()));
			cellInfo.setAttribute("rss", String.valueOf(scanRes.getSignalQuality()));
			upRec.appendChild(cellInfo);

			// NeighboringCellInfo, WLANSSID and WLANCAPA are added only when their source string
			// is non-empty, so different records can have different sets of children.
			if (upRec != null && !LocationUtil.isEmpty(scanRes.getExtra())) {
				Element nbrCellInfo = document.createElement("NeighboringCellInfo");
				nbrCellInfo.setAttribute("val", scanRes.getExtra());
				upRec.appendChild(nbrCellInfo);
			}

			if (upRec == null) {
				throw new IllegalArgumentException();
			}
			if (scanRes != null) {
				Element loctionInfo = document.createElement("LocInfo");
				loctionInfo.setAttribute("lat", scanRes.getProvider());
				loctionInfo.setAttribute("lon", scanRes.getRegion());
				// The height is always the fixed string "0".
				loctionInfo.setAttribute("h", "0");
				upRec.appendChild(loctionInfo);
			}

			// These helpers skip empty values without throwing, so optional scan fields can be
			// passed straight through.
			addWlanIdentifier(upRec, scanRes.getMac());
			addWlanMatcher(upRec, scanRes.getBssid());
			String ssid = scanRes.getSsid();
			if (upRec != null && !LocationUtil.isEmpty(ssid)) {
				Element wlanSsid = document.createElement("WLANSSID");
				wlanSsid.setAttribute("val", ssid);
				upRec.appendChild(wlanSsid);
			}
			
			String ap = scanRes.getApName();
			if (upRec != null && !LocationUtil.isEmpty(ap)) {
				Element wlanCapa = document.createElement("WLANCAPA");
				wlanCapa.setAttribute("val", ap);
				upRec.appendChild(wlanCapa);
			}
			// The record is attached to parent only after all of its children are built.
			parent.appendChild(upRec);
		}
	}

	/**
	 * 增加用户信息节点
	 * @param parent
	 * @param context
	 */
	public final void addUserInfo(Element parent, Context context) {
		if (context == null || parent == null) {
			throw new IllegalArgumentException();
		}
		// All three values are read through LocationUtil at call time, not cached.
		String imei = LocationUtil.getDeviceId(context);	
		String imsi = LocationUtil.getSubscriberId2(context);
		String userAgent = LocationUtil.getBuildInfo();
		Element userInfo = document.createElement("UserInfo");
		userInfo.setAttribute("imei", imei);
		userInfo.setAttribute("imsi", imsi);
		userInfo.setAttribute("UserAgent", userAgent);
		parent.appendChild(userInfo);
	}
	
	public final void addCellInfo(Element parent, Context context, CellSnapshot cell) {
		if (parent == null || context == null) {
			throw new IllegalArgumentException();
		}				
		// mcc, mnc and lac come from the device through context, while cid, rss and sid come from
		// the passed snapshot, which must not be null.
		String mcc = LocationUtil.getOperatorCode(context);
		String mnc = LocationUtil.getOperatorMnc(context);
		String lac = String.valueOf(LocationUtil.getLac2(context));
		Element cellInfo = document.createElement("CellInfo");		
		cellInfo.setAttribute("mcc", mcc);
		cellInfo.setAttribute("mnc", mnc);
		cellInfo.setAttribute("lac", lac);
		cellInfo.setAttribute("cid", String.valueOf(cell.getCellId()));
		cellInfo.setAttribute("rss", String.valueOf(cell.getCellRss()));
		cellInfo.setAttribute("sid", String.valueOf(cell.getSid()));
		parent.appendChild(cellInfo);
	}
	
	/**
	 * 增加附近基站信息节点
	 * @param parent
	 * @param context
	 */
	public final void addNeighboringCellInfo(Element parent, Context context) {
		if (parent == null || context == null) {
			throw new IllegalArgumentException();
		}

		// If the neighbour string is empty, nothing is appended and no error is raised.
		String info = LocationUtil.getNeighborCellString(context);
		if (!LocationUtil.isEmpty(info)) {
			Element nbrCellInfo = document.createElement("NeighboringCellInfo");
			nbrCellInfo.setAttribute("val", info);
			parent.appendChild(nbrCellInfo);
		}
	}
	
	public final void addWlanIdentifier(Element parent, String identifer) {
		// Tolerant helper: a null parent or an empty value appends nothing and returns quietly.
		if (parent == null || LocationUtil.isEmpty(identifer)) {
			return;
		}
		Element element = document.createElement("WLANIdentifier");
		element.setAttribute("val", identifer);
		parent.appendChild(element);
	}
	
	public final void addWlanMatcher(Element parent, String matcher) {
		if (parent == null || LocationUtil.isEmpty(matcher)) {
			return;
		}
		Element element = document.createElement("WLANMatcher");
		element.setAttribute("val", matcher);
		parent.appendChild(element);
	}
	
	public final void addPosLevel(String posLevel, Element parent) {
		// Follows the same tolerant rule as the WLAN helpers: a null parent or an empty level adds
		// nothing.
		if (parent == null || LocationUtil.isEmpty(posLevel)) {
			return;
		}
		Element element = document.createElement("PosLevel");
		element.setAttribute("val", posLevel);
		parent.appendChild(element);
	}
	
	public final void addEventInfo(Element parent, DeviceInfo event) {
		// Only parent is checked; event is read for each of eleven elements. They are appended in
		// the order shown, each with its value in a val attribute.
		if (parent == null) {
			throw new IllegalArgumentException();
		}
		Element spid = document.createElement("SPID");
		spid.setAttribute("val", event.getManufacturer());
		parent.appendChild(spid);
		Element servId = document.createElement("ServID");
		servId.setAttribute("val", event.getModel());
		parent.appendChild(servId);
		Element source = document.createElement("Source");
		source.setAttribute("val", event.getBrand());
		parent.appendChild(source);
		Element time = document.createElement("Time");
		time.setAttribute("val", event.getOsVersion());
		parent.appendChild(time);
		Element imei = document.createElement("Imei");
		imei.setAttribute("val", event.getProduct());
		parent.appendChild(imei);
		Element imsi = document.createElement("Imsi");
		imsi.setAttribute("val", event.getDevice());
		parent.appendChild(imsi);
		Element userAgent = document.createElement("UserAgent");
		userAgent.setAttribute("val", event.getHardware());
		parent.appendChild(userAgent);
		Element posCache = document.createElement("PosCache");
		posCache.setAttribute("val", event.getBoard());
		parent.appendChild(posCache);
		Element errCode = document.createElement("ErrCode");
		errCode.setAttribute("val", event.getBootloader());
		parent.appendChild(errCode);
		Element exception = document.createElement("Exception");
		exception.setAttribute("val", event.getFingerprint());
		parent.appendChild(exception);
		Element version = document.createElement("Version");
		version.setAttribute("val", event.getSerial());
		parent.appendChild(version);
	}
	
	public final StringBuffer toStringBuffer() {
		StringBuffer result = null;
		if (document != null) {
			try {
				// Requires createRootElement to have run first. With a null root, the docdecl line
				// throws NullPointerException, which is printed, and null is returned.
				XmlSerializer serializer = Xml.newSerializer();
				StringWriter writer = new StringWriter();
				serializer.setOutput(writer);
				serializer.startDocument("UTF-8", false);
				// docdecl writes "<!DOCTYPE" directly before the given text, hence the leading
				// space. A root named Req gives <!DOCTYPE Req SYSTEM "Req.dtd">.
				serializer.docdecl(" " + rootElement.getNodeName() + " SYSTEM \"" + rootElement.getNodeName() + ".dtd\"");
				writeNode(rootElement, serializer);
				serializer.endDocument();
				// The buffer is created only after serialization finishes, so any earlier
				// exception leaves result null rather than partly filled.
				result = new StringBuffer();
				result.append(writer.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	@Override
	public final String toString() {
		// Same serialization as toStringBuffer but returns a String. The result is null when
		// serialization throws or no root has been created.
		String result = null;
		if (document != null) {
			try {
				XmlSerializer serializer = Xml.newSerializer();
				StringWriter writer = new StringWriter();
				serializer.setOutput(writer);
				serializer.startDocument("UTF-8", false);
				serializer.docdecl(" " + rootElement.getNodeName() + " SYSTEM \"" + rootElement.getNodeName() + ".dtd\"");
				writeNode(rootElement, serializer);
				serializer.endDocument();
				result = writer.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
