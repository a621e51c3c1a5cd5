/*
 * Static helpers that gather the device's radio environment and exchange it with a location
 * server. getLocationInfo reads the serving cell from TelephonyManager, classifies it, optionally
 * attaches up to 15 Wi-Fi BSSIDs and levels, and adds up to 10 neighbouring cells.
 * buildLocationRequest combines a GPS or network fix with that snapshot, a 20-entry Wi-Fi scan and
 * a cell list into a WifiScanResult. Server replies arrive as XML: parseXml builds a DOM, and
 * parseResult or parseResultMap read attributes from the first element with each tag. The class
 * holds no mutable state, but many methods query telephony again on each call, so repeated calls
 * can see different readings.
 */
package com.cmcc.api.fpp.locate;

import android.app.KeyguardManager;
import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.cmcc.api.fpp.model.CellSnapshot;
import com.cmcc.api.fpp.model.CollectionSession;
import com.cmcc.api.fpp.model.DetailedRecord;
import com.cmcc.api.fpp.model.WifiScanResult;

public final class LocationUtil {
	private static String TAG = "LocationUtil";

	public static long getCurrentTimeMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * Fetches the reading for radioType from the LocationTracker singleton and accepts only -120
	 * to -1 inclusive, so -90 is returned unchanged while -125 or 0 are replaced.
	 */
	private static int getSignalStrength(String radioType) {
		int rss = LocationTracker.getInstance().getSignalStrength(radioType);
		// out-of-range readings fall back to -119
		return rss < -120 || rss >= 0 ? -119 : rss;
	}

	/**
	 * True when the text holds at least one character in the range given by the two CJK characters
	 * in the pattern; find() scans the whole string, so one such character anywhere is enough. The
	 * pattern is compiled again on every call, and a null text throws from matcher.
	 */
	public static boolean containsChinese(String text) {
		return Pattern.compile("[一-龥]").matcher(text).find();
	}

	/**
	 * Builds a snapshot of the serving cell. The operator code is stored first, then the location
	 * type picks the branch: GSM-style locations are tagged g or l from their LAC and cell id,
	 * CDMA locations c with the system id. A cell id of 0 or -1, or 65535 outside MNC 01 and 03,
	 * invalidates the snapshot. With withWifi a scan fills the network type and the BSSID and
	 * level strings; neighbour cells are added at the end in every case.
	 */
	public static CellSnapshot getLocationInfo(Context context,
			boolean withWifi) {
		int validCell = 0;
		CellSnapshot cell = new CellSnapshot();
		CellLocation cellLocation = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getCellLocation();

		// getOperatorCode drops the last two characters of the network operator, so an operator
		// string of 12345 stores 123 here.
		String opcode = getOperatorCode(context);
		cell.setMcc(opcode);
		// Only GSM and CDMA locations are handled; a null or other location leaves the cell fields
		// unset in this method.
		if ((cellLocation instanceof GsmCellLocation)) {
			int cellid = ((GsmCellLocation) cellLocation).getCid();
			int ncid = ((GsmCellLocation) cellLocation).getLac();
			// Both ids must pass the filters, which reject -1 and Integer.MAX_VALUE for both, plus
			// 65535 for the cell id and 0 for the LAC.
			if (isValidCellId(cellid) && isValidLac(ncid)) {
				// The radio type is inferred from the numbers alone: LAC under 40960 with cell id
				// under 65535 is tagged g, while a larger cell id or a LAC of 40960 or more is
				// tagged l. For example LAC 4000 with cid 12000 gives g, and LAC 4000 with cid
				// 200000 gives l.
				if (ncid < 40960) {
					if (cellid < 65535) {
						String mnc = getOperatorMnc(context);
						cell.setMnc(mnc);
						cell.setCellId(((GsmCellLocation) cellLocation).getCid());
						String radioType = "g";
						cell.setRadioType(radioType);
						cell.setLac(((GsmCellLocation) cellLocation).getLac());
						cell.setCellRss(getSignalStrength(radioType));
					} else if (cellid > 65535) {
						String mnc = getOperatorMnc(context);
						cell.setMnc(mnc);
						cell.setCellId(((GsmCellLocation) cellLocation).getCid());
						String radioType = "l";
						cell.setRadioType(radioType);
						cell.setLac(((GsmCellLocation) cellLocation).getLac());
						cell.setCellRss(getSignalStrength(radioType));
					}
				} else {
					String mnc = getOperatorMnc(context);
					cell.setMnc(mnc);
					cell.setCellId(((GsmCellLocation) cellLocation).getCid());
					String radioType = "l";
					cell.setRadioType(radioType);
					cell.setLac(((GsmCellLocation) cellLocation).getLac());
					cell.setCellRss(getSignalStrength(radioType));
				}
			}
		} else if ((cellLocation instanceof CdmaCellLocation)) {
			// For CDMA the base station id takes the place of the cell id and the network id that
			// of the LAC, so the same validity filters apply; the system id is kept in sid.
			int cellid = ((CdmaCellLocation) cellLocation).getBaseStationId();
			int ncid = ((CdmaCellLocation) cellLocation).getNetworkId();
			if (isValidCellId(cellid) && isValidLac(ncid)) {
				cell.setMnc(getOperatorMnc(context));
				cell.setRadioType("c");
				cell.setCellId(((CdmaCellLocation) cellLocation).getBaseStationId());
				cell.setLac(((CdmaCellLocation) cellLocation).getNetworkId());
				cell.setSid(((CdmaCellLocation) cellLocation).getSystemId());
				cell.setCellRss(getSignalStrength("c"));
			}
		}

		// The final check runs on whatever the snapshot now holds, so it also covers the case
		// where no branch above matched.
		int cid = cell.getCellId();
		String mnc = cell.getMnc();

		// MNC 01 and 03 accept a cell id of 65535; other operators treat it as invalid, so cid
		// 65535 with MNC 00 invalidates the snapshot while with MNC 01 it stays valid.
		if ((mnc.equals("01")) || (mnc.equals("03"))) {
			if ((cid == 0) || (cid == -1))
				validCell = 0;
			else {
				validCell = 1;
			}
		} else {
			if ((cid == 0) || (cid == -1) || (cid == 65535))
				validCell = 0;
			else {
				validCell = 1;
			}
		}

		// The snapshot is still returned, and Wi-Fi and neighbour data are still added below.
		if (validCell == 0) {
			cell.invalidate();
		}

		if (withWifi) {
			// The list returned by getNeighborCellIds is cleared once a scan is possible and then
			// receives each BSSID that survives the SSID filter.
			List<String> mac = cell.getNeighborCellIds();
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			ArrayList wifiAll = null;
			if (isWifiUnavailable(wifiManager)) {
				wifiAll = null;
			} else {
				// startScan only requests a scan; getScanResults below returns the results the
				// system currently holds, which may come from an earlier scan.
				wifiManager.startScan();
				StringBuffer bssid = new StringBuffer();
				StringBuffer signal = new StringBuffer();

				if (!mac.isEmpty()) {
					mac.clear();
				}

				List<ScanResult> wifiList = wifiManager.getScanResults();
				if ((wifiList != null) && (wifiList.size() > 0)) {
					int wifiSize = wifiList.size();
					// At most the first 15 results are examined; filtered SSIDs still use up
					// places, and wifiSize keeps the capped count rather than the number appended,
					// so 20 results with 3 filtered among the first 15 give 12 BSSIDs but a count
					// of 15.
					if (wifiSize > 15)
						wifiSize = 15;
					String separator;
					// ENV_LANXUN joins entries with a pipe; every other environment uses a plus
					// sign.
					if (Config.environment == ServerEnvironment.ENV_LANXUN)
						separator = "|";
					else
						separator = "+";
					for (int count = 0; count < wifiSize; count++) {
						if (isFilteredSsid(wifiList.get(count).SSID))
							continue;
						bssid.append(wifiList.get(count).BSSID);
						mac.add(wifiList.get(count).BSSID);
						bssid.append(separator);

						signal.append(wifiList.get(count).level);
						signal.append(separator);
					}
					// Every kept entry was followed by a separator, so one trailing separator is
					// removed; when every entry was filtered the buffers stay empty.
					removeTrailingSeparator(bssid, separator);
					removeTrailingSeparator(signal, separator);
					// Positions 0, 1 and 2 hold the BSSID string, the level string and the count
					// as text; the read-back below depends on that order.
					wifiAll = new ArrayList<String>();
					wifiAll.add(bssid.toString());
					wifiAll.add(signal.toString());
					wifiAll.add(wifiSize + "");
				} else {
					wifiAll = null;
				}
			}
			String bssids;
			String levels;
			int netType;
			if (wifiAll != null) {
				bssids = (String) wifiAll.get(0);
				levels = (String) wifiAll.get(1);
				netType = Integer.valueOf((String) wifiAll.get(2)).intValue();
			} else {
				bssids = "";
				levels = "";
				netType = 0;
			}

			// The count, BSSID string and level string are stored through setNetworkType,
			// setLastUpdate and setSource; with no usable scan they become 0 and empty strings.
			cell.setNetworkType(netType);
			cell.setLastUpdate(bssids);
			cell.setSource(levels);
		}

		String mncName = "";

		// getNeighborCellList returns null when no neighbour passes the filters; otherwise element
		// 0 is the joined LAC,cid string and element 1 the count as text.
		ArrayList cells = getNeighborCellList(context);
		// Fills the snapshot's neighbour list separately from the string above, with the same
		// 10-entry cap and filters.
		addNeighborCells(context, cell);
		int gsmCnt = 0;
		if (cells != null) {
			mncName = (String) cells.get(0);
			gsmCnt = Integer.valueOf((String) cells.get(1)).intValue();
		}

		// The joined neighbour string goes through setOperatorName and its count through
		// setTimingAdvance; without neighbours they are an empty string and 0.
		cell.setOperatorName(mncName + "");

		cell.setTimingAdvance(gsmCnt);

		return cell;
	}

	/**
	 * Reads a location reply DOM into a DetailedRecord. The Result element is required and must
	 * carry ErrCode; PosType, PosLevel, Coord, ErrRange, Area and Addr are optional, but once
	 * present some of their attributes become mandatory and their absence throws. PosLevel,
	 * defaulting to Point, decides which parts are read: point and detail read coordinates, area
	 * reads the area block, hybrid reads both, and detail also builds an address.
	 */
	public static DetailedRecord parseResult(Document doc)
			throws Exception {
		String city = null;
		if (doc == null)
			throw new IllegalArgumentException();
		DetailedRecord record = new DetailedRecord();
		if (doc == null)
			throw new IllegalArgumentException();
		// Required lookup: a missing Result element throws, and a Result without attributes throws
		// in the else branch below.
		NamedNodeMap resultAttributes = getNodeAttributes(doc,
				"Result", true);
		Node errDescNode = null;
		if ((resultAttributes != null)
				&& (resultAttributes.getLength() > 0)) {
			Node node = resultAttributes.getNamedItem("ErrCode");
			if (node == null)
				throw new Exception("The ErrCode Attribute Must Be Contain!");
			record.setErrCode(node.getNodeValue());
			errDescNode = resultAttributes.getNamedItem("ErrDesc");
			if (errDescNode != null)
				record.setErrDesc(errDescNode.getNodeValue());
		} else {
			throw new Exception("Result Node Must Has Attribute");
		}

		if (doc == null) {
			throw new IllegalArgumentException();
		}
		NamedNodeMap namedNodeMap = getNodeAttributes(doc, "PosType",
				false);
		if (namedNodeMap != null) {
			Node posTypeNode = namedNodeMap.getNamedItem("val");
			if (posTypeNode == null)
				throw new Exception(
						"The val Of PosType Attribute Must Be Contain!");
			record.setPosType(posTypeNode.getNodeValue());
		}
		// Stays Point when PosLevel is absent, so such a reply is read as a point fix; setPosLevel
		// is only called when the element exists.
		String levelInfo = "Point";
		namedNodeMap = getNodeAttributes(doc, "PosLevel", false);
		if (namedNodeMap != null) {
			Node levelNode = namedNodeMap.getNamedItem("val");
			if (levelNode == null)
				levelInfo = "Point";
			else
				levelInfo = levelNode.getNodeValue();
			record.setPosLevel(levelInfo);
		}
		// Comparison goes through toLowerCase, so POINT or Hybrid match as well.
		if (("point".equals(levelInfo.toLowerCase()))
				|| ("hybrid".equals(levelInfo.toLowerCase()))
				|| ("detail".equals(levelInfo.toLowerCase()))) {
			namedNodeMap = getNodeAttributes(doc, "Coord", false);
			// Once Coord exists, lat and lon must be present while h is optional.
			if (namedNodeMap != null) {
				Node coordNode = namedNodeMap.getNamedItem("lat");
				if (coordNode == null)
					throw new Exception("The lat Attribute Must Be Contain!");
				record.setLatitude(coordNode.getNodeValue());
				coordNode = namedNodeMap.getNamedItem("lon");
				if (coordNode == null)
					throw new Exception("The lon Attribute Must Be Contain!");
				record.setLongitude(coordNode.getNodeValue());
				coordNode = namedNodeMap.getNamedItem("h");
				if (coordNode != null)
					record.setHeight(coordNode.getNodeValue());
			}
			namedNodeMap = getNodeAttributes(doc, "ErrRange", false);
			if (namedNodeMap != null) {
				Node errRangeNode = namedNodeMap.getNamedItem("val");
				if (errRangeNode == null)
					throw new Exception(
							"The val Of ErrRange Attribute Must Be Contain!");
				record.setErrRange(errRangeNode.getNodeValue());
			}
		}
		// Hybrid takes this branch, so the address below is built only for detail level; the
		// else-if keeps the area and address blocks from both running.
		if (("area".equals(levelInfo.toLowerCase()))
				|| ("hybrid".equals(levelInfo.toLowerCase()))) {
			namedNodeMap = getNodeAttributes(doc, "Area", false);
			if (namedNodeMap != null) {
				Node codeNode = namedNodeMap.getNamedItem("code");
				if (codeNode == null)
					throw new Exception(
							"The code Attribute Must Be Contain!");
				record.setAreaCode(codeNode.getNodeValue());
				codeNode = namedNodeMap.getNamedItem("addr");
				if (codeNode == null)
					throw new Exception(
							"The addr Attribute Must Be Contain!");
				record.setAreaAddress(codeNode.getNodeValue());
			}
		} else if ((("detail".equals(levelInfo.toLowerCase())))
				&& (getNodeAttributes(doc, "Addr", false) != null)) {
			// The address is concatenated without separators from the val attributes of country,
			// province, city, district, crossroad, street, streetnumber and poi, in that order; a
			// missing element or val adds nothing. The Addr element only gates this block and its
			// own attributes are not read.
			StringBuffer address = new StringBuffer();
			appendAttribute(doc, "country", address);
			appendAttribute(doc, "province", address);
			if (doc == null)
				throw new IllegalArgumentException();
			NamedNodeMap placeAttributes = getNodeAttributes(doc,
					"province", false);
			// Province and city are read again only to compare them: a province val X and city val
			// X give an address with X once.
			String province = null;
			if (placeAttributes != null) {
				Node provinceNode = placeAttributes.getNamedItem("val");
				if (provinceNode != null)
					province = provinceNode.getNodeValue();
			}
			placeAttributes = getNodeAttributes(doc, "city", false);
			if (placeAttributes != null) {
				Node cityNode = placeAttributes.getNamedItem("val");
				if (cityNode != null)
					city = cityNode.getNodeValue();
			}
			// the city is skipped when it repeats the province
			boolean showCity = (province == null) || (city == null)
					|| (!province.equals(city));
			if (showCity) {
				appendAttribute(doc, "city", address);
			}
			appendAttribute(doc, "district", address);
			appendAttribute(doc, "crossroad", address);
			appendAttribute(doc, "street", address);
			appendAttribute(doc, "streetnumber", address);
			appendAttribute(doc, "poi", address);

			record.setAddress(address.toString());
		}
		return record;
	}

	/**
	 * Parses a non-empty XML string into a DOM; null or empty input throws
	 * IllegalArgumentException before any parser is built, and a fresh factory and builder are
	 * made per call.
	 */
	public static Document parseXml(String xml)
			throws IOException, ParserConfigurationException, SAXException {
		if (isEmpty(xml))
			throw new IllegalArgumentException();
		StringReader reader = new StringReader(xml);
		InputSource source = new InputSource(reader);
		DocumentBuilderFactory factory = DocumentBuilderFactory
				.newInstance();
		DocumentBuilder builder = factory
				.newDocumentBuilder();
		// external entities resolve to empty input
		builder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		// Malformed XML surfaces as SAXException and is not caught here.
		return builder.parse(source);
	}

	/**
	 * Formats as lac,cellId, so 4000 and 12000 give 4000,12000; both neighbour-list builders use
	 * it.
	 */
	private static String formatCellPair(int lac, int cellId) {
		StringBuffer pair = new StringBuffer();
		pair.append(lac).append(",");
		pair.append(cellId);
		return pair.toString();
	}

	/**
	 * Returns this package's versionName, or an empty string when it is null, empty or the lookup
	 * throws, so the result is never null.
	 */
	public static String getAppVersion(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			if ((versionName != null) && (versionName.length() > 0))
				return versionName;
			versionName = "";
		} catch (Exception e) {
		}
		return versionName;
	}

	/**
	 * Joins paramString1, the device id, paramString2, paramInt, a millisecond timestamp in GMT+8
	 * and a five-digit random number with hyphens. The random part is Math.random scaled into 0 to
	 * 99999 and left-padded with zeros.
	 */
	public static String buildRequestId(Context context,
			String paramString1, String paramString2, int paramInt) {
		String deviceId = getDeviceId(context);
		Calendar calendar = Calendar.getInstance(TimeZone
				.getTimeZone("GMT+8"));
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyyMMddHHmmssSSS");
		String time = dateFormat.format(calendar.getTime());
		String random = String.valueOf((int) (Math.random() * 100000.0D));
		// For example a draw of 42 has length 2, so three zeros are prepended to give 00042.
		if (random.length() < 5) {
			StringBuffer buffer = new StringBuffer(5);
			for (int i = 0; i < 5 - random.length(); i++)
				buffer.append("0");
			buffer.append(random);
			random = buffer.toString();
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append(paramString1).append("-");
		buffer.append(deviceId).append("-").append(paramString2)
				.append("-");
		buffer.append(paramInt).append("-").append(time).append("-")
				.append(random);
		return buffer.toString();
	}

	/**
	 * Returns the lowercase hex MD5 of the file's bytes, read in 1024-byte chunks, or null for a
	 * directory. Exceptions while opening or reading are swallowed, and the digest then covers
	 * only the bytes read before the failure.
	 */
	public static String getFileMd5(File file) {
		if (file.isDirectory())
			return null;
		byte[] buffer = new byte[1024];
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			FileInputStream in = new FileInputStream(file);
			int count;
			while ((count = in.read(buffer, 0, 1024)) != -1) {

				digest.update(buffer, 0, count);
			}
			in.close();
		} catch (Exception e) {
		}
		return toHex(digest.digest());
	}

	/**
	 * Writes two lowercase hex digits per byte; the & 0xFF maps negative bytes into 0 to 255 and
	 * values under 16 get a leading zero, so 0x0A becomes 0a and 0xFF becomes ff.
	 */
	private static String toHex(byte[] bytes) {
		StringBuffer hex = new StringBuffer(
				bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			if ((bytes[i] & 0xFF) < 16)
				hex.append("0");
			hex.append(Long.toString(bytes[i] & 0xFF,
					16));
		}
		return hex.toString();
	}

	/**
	 * Encrypts with the hex-decoded key using the provider's default mode and padding for the bare
	 * AES transformation and returns the ciphertext as lowercase hex. Any failure, such as a key
	 * of unsupported length or with non-hex digits, yields null.
	 */
	public static String encryptAes(byte[] data, String key) {
		String encrypted = null;
		try {
			byte[] keyBytes = hexToBytes(key);
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes,
					"AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			encrypted = toHex(cipher.doFinal(data));
		} catch (Exception e) {
			encrypted = null;
		}
		return encrypted;
	}

	/**
	 * Reverses encryptAes: hex-decodes data and key, decrypts, decodes the plaintext as GBK and
	 * returns errorCode 0 with body. On any failure only errorCode 1 is present, so callers must
	 * check errorCode before reading body.
	 */
	public static Hashtable decryptAes(String data, String key) {
		Hashtable result = new Hashtable();
		try {
			byte[] dataBytes = hexToBytes(data);
			byte[] keyBytes = hexToBytes(key);
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			byte[] plain = cipher.doFinal(dataBytes);
			String body = new String(plain, "GBK");
			result.put("errorCode", "0");
			result.put("body", body);
		} catch (Exception e) {
			result.put("errorCode", "1");
		}
		return result;
	}

	/**
	 * Returns the attributes of the first element named tagName anywhere under the root. With
	 * necessary true a missing element throws; otherwise it gives null, as does a document with no
	 * root element. A null or empty tagName throws IllegalArgumentException.
	 */
	private static NamedNodeMap getNodeAttributes(Document doc, String tagName,
			boolean necessary) throws Exception {
		NamedNodeMap namedNodeMap = null;
		if (isEmpty(tagName))
			throw new IllegalArgumentException();
		Element rootElement = doc.getDocumentElement();
		if (rootElement != null) {
			NodeList nodeList = rootElement.getElementsByTagName(tagName);
			if ((necessary) && ((nodeList == null) || (nodeList.getLength() <= 0)))
				throw new Exception(tagName + " Node Must Be Contained!");
			Node info = nodeList.item(0);
			if (necessary) {
				if (info == null)
					throw new Exception(tagName + " Node is Null!");
			} else if (info == null)
				return namedNodeMap;
			namedNodeMap = info.getAttributes();
		}
		return namedNodeMap;
	}

	/**
	 * Rejects Integer.MAX_VALUE, -1 and 65535; 0 passes, so a zero cell id is left to later checks
	 * such as the one in getLocationInfo.
	 */
	private static boolean isValidCellId(int cellId) {
		return (cellId != Integer.MAX_VALUE)
				&& (cellId != -1)
				&& (cellId != 65535);
	}

	/**
	 * Rejects 0, -1 and Integer.MAX_VALUE; unlike isValidCellId it lets 65535 through.
	 */
	private static boolean isValidLac(int lac) {
		return (lac != 0) && (lac != Integer.MAX_VALUE)
				&& (lac != -1);
	}

	/**
	 * True when cellId matches a legacy neighbouring cell or the serving cell. Each call reads
	 * telephony again and runs a full getLocationInfo without Wi-Fi, which is costly inside the
	 * all-cell loops that call it per entry.
	 */
	private static boolean isCellInNeighbors(Context context, int cellId) {
		List neighbors = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getNeighboringCellInfo();
		if (neighbors != null) {
			Iterator iterator = neighbors.iterator();
			while (iterator.hasNext())
				if (((NeighboringCellInfo) iterator.next()).getCid() == cellId)
					return true;
		}
		if (getLocationInfo(context, false).getCellId() == cellId)
			return true;
		return false;
	}

	/**
	 * Wi-Fi counts as unavailable without a manager, or when it is off and, on API 18 and above,
	 * scanning-always mode is also off; below API 18 only the enabled state matters.
	 */
	private static boolean isWifiUnavailable(WifiManager wifiManager) {
		return (wifiManager == null)
				|| ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) && (!wifiManager
						.isWifiEnabled()))
				|| ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
						&& (!wifiManager.isWifiEnabled()) && (!wifiManager
							.isScanAlwaysAvailable()));
	}

	/**
	 * Compares the session's current snapshot with cell on LAC, cell id, sid, MCC and MNC while
	 * ignoring signal strength; TextUtils.equals treats two nulls as equal.
	 */
	public static boolean isSameLocation(
			CollectionSession session, CellSnapshot cell) {
		return (session.getCurrentSnapshot().getLac() == cell
				.getLac())
				&& (session.getCurrentSnapshot().getCellId() == cell
						.getCellId())
				&& (session.getCurrentSnapshot().getSid() == cell
						.getSid())
				&& (TextUtils.equals(session.getCurrentSnapshot().getMcc(), cell
						.getMcc()))
				&& (TextUtils.equals(session.getCurrentSnapshot().getMnc(), cell
						.getMnc()));
	}

	/**
	 * A whitespace-only string counts as non-empty.
	 */
	public static boolean isEmpty(String value) {
		return (value == null) || ("".equals(value));
	}

	/**
	 * Counts scanned keys present in known and matches when more than 2 hit or when hits exceed
	 * half of known. Known of 5 with 2 hits fails since 4 is not above 5, while known of 3 with 2
	 * hits passes. Null or empty scanned, or empty known, returns false, and duplicates in scanned
	 * are counted each time.
	 */
	public static boolean matchesWifiList(List scanned,
			HashMap known) {
		if ((scanned == null) || (scanned.size() == 0)
				|| (known.size() == 0))
			return false;
		int scannedCount = scanned.size();
		int knownCount = known.size();
		int matches = 0;
		String key = null;
		for (int m = 0; m < scannedCount; m++) {
			key = (String) scanned.get(m);
			if (known.get(key) == null)
				continue;
			matches++;
		}
		if (matches > 2)
			return true;
		if (matches * 2 > knownCount)
			return true;
		return false;
	}

	/**
	 * Current time in GMT+8 as yyyyMMdd-HHmmss, precise only to the second; buildLocationRequest
	 * stores it through setEncryption.
	 */
	public static String getTimestamp() {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));

		SimpleDateFormat sFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");

		return sFormat.format(calendar.getTime());
	}

	/**
	 * Reads only the Result element into a map holding errCode and, when present, errDesc,
	 * applying the same checks as the start of parseResult.
	 */
	public static Hashtable parseResultMap(Document doc) throws Exception {
		if (doc == null)
			throw new IllegalArgumentException();
		Hashtable<String, String> result = new Hashtable<String, String>();

		NamedNodeMap namedNodeMap = getNodeAttributes(doc, "Result", true);
		if ((namedNodeMap != null) && (namedNodeMap.getLength() > 0)) {
			Node node = namedNodeMap.getNamedItem("ErrCode");
			if (node == null)
				throw new Exception("The ErrCode Attribute Must Be Contain!");
			result.put("errCode", node.getNodeValue());
			node = namedNodeMap.getNamedItem("ErrDesc");
			if (node != null)
				result.put("errDesc", node.getNodeValue());
		} else {
			throw new Exception("Result Node Must Has Attribute");
		}
		return result;
	}

	/**
	 * True while the keyguard restricts input, as reported by inKeyguardRestrictedInputMode.
	 */
	public static boolean isKeyguardLocked(Context context) {
		return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE))
				.inKeyguardRestrictedInputMode();
	}

	/**
	 * Like isSameLocation but compares signal strength instead of MCC and MNC, so a change in RSS
	 * alone makes this false.
	 */
	public static boolean isSameLocationPartial(
			CollectionSession session, CellSnapshot cell) {
		return (session.getCurrentSnapshot().getLac() == cell
				.getLac())
				&& (session.getCurrentSnapshot().getCellId() == cell
						.getCellId())
				&& (session.getCurrentSnapshot().getSid() == cell
						.getSid())
				&& (session.getCurrentSnapshot().getCellRss() == cell
						.getCellRss());
	}

	/**
	 * Deletes the last character only when it is the separator, which suits the one-character
	 * separators used here; returns whether anything was removed.
	 */
	private static boolean removeTrailingSeparator(StringBuffer buffer,
			String separator) {
		boolean removed = false;
		if ((buffer != null)
				&& (buffer.lastIndexOf(separator) != -1)
				&& (buffer.lastIndexOf(separator) == buffer
						.length() - 1)) {
			buffer
					.deleteCharAt(buffer.length() - 1);
			removed = true;
		}
		return removed;
	}

	/**
	 * Same as matchesWifiList except that the absolute test needs more than 3 hits; 3 hits against
	 * a known set of 10 fail here but pass matchesWifiList.
	 */
	public static boolean matchesWifiListStrict(List scanned,
			HashMap known) {
		if ((scanned == null) || (scanned.size() == 0)
				|| (known.size() == 0))
			return false;
		int scannedCount = scanned.size();
		int knownCount = known.size();
		int matches = 0;
		String key = null;
		for (int m = 0; m < scannedCount; m++) {
			key = (String) scanned.get(m);
			if (known.get(key) == null)
				continue;
			matches++;
		}
		if (matches > 3)
			return true;
		if (matches * 2 > knownCount)
			return true;
		return false;
	}

	/**
	 * Parses pipe-separated key=value settings and maps the apn value: cmnet to 1, cmwap to 2,
	 * wifi to 3. Returns -2 for null and -1 when no recognised apn entry exists; with several, the
	 * last recognised one wins. Keys and values are trimmed and compared without case, and an
	 * entry whose value holds another equals sign is skipped because it splits into more than two
	 * parts.
	 */
	public static int parseApnType(String settings) {
		int apnType = -1;
		if (settings == null)
			return -2;
		String[] entries = settings.split("\\|");
		int count = entries.length;
		for (int k = 0; k < count; k++) {
			String entry = entries[k];
			String[] pair = entry.split("=");
			pair[0] = pair[0].trim();
			if ((pair[0].toLowerCase().equals("apn"))
					&& (pair.length == 2)) {
				pair[1] = pair[1].trim();
				if (pair[1].equalsIgnoreCase("cmnet"))
					apnType = 1;
				else if (pair[1].equalsIgnoreCase("cmwap"))
					apnType = 2;
				else if (pair[1].equalsIgnoreCase("wifi"))
					apnType = 3;
			}
		}
		return apnType;
	}

	/**
	 * Builds a WifiScanResult only when a GPS or network fix is available and either Wi-Fi results
	 * or a valid serving cell exist, otherwise null. GPS is preferred over network when both are
	 * active. Latitude and longitude go through setProvider and setRegion, the cell fields and
	 * identity strings through the other setters, and the list from buildCellInfoString as extra.
	 */
	public static WifiScanResult buildLocationRequest(Context context) {
		WifiScanResult scanResult = null;
		// With both providers disabled no fix can be read, so nothing is built.
		if ((!com.cmcc.api.fpp.locate.GpsController.getInstance(context).isGpsEnabled())
				&& (!com.cmcc.api.fpp.locate.GpsController.getInstance(context).isNetworkEnabled())) {
			scanResult = null;
		} else {
			Location location = null;
			if (com.cmcc.api.fpp.locate.GpsController.getInstance(context).isGpsActive()) {
				location = com.cmcc.api.fpp.locate.GpsController.getInstance(context).getGpsLocation();
			} else if (com.cmcc.api.fpp.locate.GpsController.getInstance(context).isNetworkActive()) {
				location = com.cmcc.api.fpp.locate.GpsController.getInstance(context).getNetworkLocation();
			}
			if (location == null){
				scanResult = null;
			} else {
				String latitude = String.valueOf(location.getLatitude());
				String longitude = String.valueOf(location.getLongitude());
				// Serving cell read without Wi-Fi; the scan below is separate from the one in
				// getLocationInfo.
				CellSnapshot cell = getLocationInfo(context, false);
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				ArrayList wifiInfo = null;
				if (isWifiUnavailable(wifiManager)) {
					wifiInfo = null;
				} else {
					wifiManager.startScan();
					StringBuffer macStringBuffer = new StringBuffer();
					StringBuffer levelStringBuffer = new StringBuffer();
					StringBuffer ssidStringBuffer = new StringBuffer();
					StringBuffer capabilitiesStringBuffer = new StringBuffer();
					List<ScanResult> scanResults = wifiManager.getScanResults();
					if ((scanResults != null) && (scanResults.size() > 0)) {
						int wifiSize = scanResults.size();
						// Caps at 20 results here, against 15 in getLocationInfo, and always joins
						// with a pipe whatever the environment.
						if (wifiSize > 20)
							wifiSize = 20;
						for (int count = 0; count < wifiSize; count++) {
							if (isFilteredSsid(scanResults.get(count).SSID)) {
								continue;
							}
							macStringBuffer.append(scanResults.get(count).BSSID);
							macStringBuffer.append("|");
							levelStringBuffer.append(scanResults.get(count).level);
							levelStringBuffer.append("|");
							ssidStringBuffer.append(scanResults.get(count).SSID);
							ssidStringBuffer.append("|");
							// An empty capabilities string is written as 0 and any other as 1,
							// giving one flag per kept access point.
							capabilitiesStringBuffer.append(scanResults.get(count).capabilities.equals("") ? "0": "1");
							capabilitiesStringBuffer.append("|");
						}
						removeTrailingSeparator(macStringBuffer, "|");
						removeTrailingSeparator(levelStringBuffer, "|");
						removeTrailingSeparator(ssidStringBuffer, "|");
						removeTrailingSeparator(capabilitiesStringBuffer, "|");
						// Positions 0 to 3 hold BSSIDs, levels, SSIDs and the flags, and the
						// setters below read them by index, so levels go to setBssid and the flags
						// to setApName.
						wifiInfo = new ArrayList<String>();
						wifiInfo.add(macStringBuffer.toString());
						wifiInfo.add(levelStringBuffer.toString());
						wifiInfo.add(ssidStringBuffer.toString());
						wifiInfo.add(capabilitiesStringBuffer.toString());
					} else {
						wifiInfo = null;
					}
				}
				// A non-null wifiInfo always holds four entries, so the size test only rules out
				// null.
				if (((wifiInfo != null) && (wifiInfo.size() > 0)) || (cell.isValid())) {
					WifiScanResult result = new WifiScanResult();
					if (wifiInfo != null) {
						result.setMac((String) wifiInfo
								.get(0));
						result.setBssid((String) wifiInfo
								.get(1));
						result.setSsid((String) wifiInfo
								.get(2));
						result.setApName((String) wifiInfo
								.get(3));
					}
					// Null when no neighbour or all-cell entry passes the filters, and extra then
					// stays unset.
					String cellInfoString = buildCellInfoString(context);

					if (cellInfoString != null) {
						result.setExtra(cellInfoString);
					}

					result.setProvider(latitude);
					result.setRegion(longitude);
					result.setCapabilities(cell.getRadioType());
					result.setFrequency(cell.getCellId());
					result.setSignalQuality(cell.getCellRss());
					result.setChannel(cell.getSid());
					result.setOperator(getDeviceId(context));
					result.setCountry(getSubscriberId2(context));
					result.setRssi(cell.getLac());
					result.setNetwork(getOperatorCode(context));
					result.setCarrier(cell.getMnc());
					result.setSecurityType(getBuildInfo());
					result.setEncryption(getTimestamp());
					scanResult = result;
				} else {
					scanResult = null;
				}
			}
		}
		return scanResult;
	}

	/**
	 * Builds a LAC,cid,dBm list joined by the environment separator, first from legacy
	 * neighbouring cells and then from getAllCellInfo when shouldUseAllCellInfo allows it. Returns
	 * null when neither source is usable or nothing passes the filters. All-cell entries matching
	 * a legacy neighbour or the serving cell are skipped.
	 */
	public static String getNeighborCellString(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		List<NeighboringCellInfo> neighbors = telephonyManager
				.getNeighboringCellInfo();
		if (((neighbors == null) || (neighbors.size() == 0))
				&& (!shouldUseAllCellInfo(context)))
			return null;
		StringBuffer cells = new StringBuffer();
		int count = 0;
		String separator = "";
		if (Config.environment == ServerEnvironment.ENV_LANXUN)
			separator = "|";
		else
			separator = "+";
		NeighboringCellInfo neighbor = null;
		if (neighbors != null) {
			Iterator iterator = neighbors.iterator();
			while (iterator.hasNext()) {
				neighbor = (NeighboringCellInfo) iterator.next();
				int cellId = neighbor.getCid();
				int ncid = neighbor.getLac();
				if ((isValidCellId(cellId)) && (isValidLac(ncid))) {
					cells.append(neighbor.getLac());
					cells.append(",");
					cells.append(neighbor.getCid());
					cells.append(",");
					// ASU to dBm
					cells.append(neighbor.getRssi() * 2
							- 113);
					cells.append(separator);
					count++;
				}
			}
		}
		// shouldUseAllCellInfo is evaluated again here and re-queries telephony, so its answer can
		// differ from the check at the top.
		if (shouldUseAllCellInfo(context)) {
			CellInfo cellInfo = null;
			CellIdentityLte lteIdentity = null;
			int signal = 0;
			CellSignalStrengthLte lteSignal = null;
			CellIdentityCdma cdmaIdentity = null;
			CellSignalStrengthCdma cdmaSignal = null;
			CellIdentityGsm gsmIdentity = null;
			CellSignalStrengthGsm gsmSignal = null;
			Iterator iterator = telephonyManager.getAllCellInfo()
					.iterator();
			while (iterator.hasNext()) {
				cellInfo = (CellInfo) iterator.next();
				if ((cellInfo instanceof CellInfoLte)) {
					lteIdentity = ((CellInfoLte) cellInfo)
							.getCellIdentity();
					lteSignal = ((CellInfoLte) cellInfo)
							.getCellSignalStrength();
					// Converted like the legacy readings but also clamped to -120 through -1 with
					// -119 as fallback: ASU 20 gives -73, while ASU 99 gives 85 and becomes -119.
					signal = ((lteSignal.getAsuLevel() * 2) - 113);
					if ((signal < -120) || (signal >= 0))
						signal = -119;
					// isCellInNeighbors sits late in the chain, so its costly telephony reads
					// happen only for cells whose id already passed.
					if ((lteIdentity != null)
							&& (isValidCellId(lteIdentity
									.getCi()))
							&& (lteSignal != null)
							&& (!isCellInNeighbors(context,
									lteIdentity.getCi()))
							&& (isValidLac(lteIdentity.getTac()))) {
						cells.append(lteIdentity.getTac());
						cells.append(",");
						cells.append(lteIdentity.getCi());
						cells.append(",");
						cells.append(signal);
						cells.append(separator);
						count++;
					}
					continue;
				}
				if ((cellInfo instanceof CellInfoCdma)) {
					cdmaIdentity = ((CellInfoCdma) cellInfo)
							.getCellIdentity();
					cdmaSignal = ((CellInfoCdma) cellInfo)
							.getCellSignalStrength();
					signal = ((cdmaSignal.getAsuLevel() * 2) - 113);
					if ((signal < -120) || (signal >= 0))
						signal = -119;
					if ((cdmaIdentity != null)
							&& (isValidCellId(cdmaIdentity
									.getBasestationId()))
							&& (cdmaSignal != null)
							&& (!isCellInNeighbors(context,
									cdmaIdentity.getBasestationId()))
							&& (isValidLac(cdmaIdentity.getNetworkId()))) {
						cells.append(cdmaIdentity.getNetworkId());
						cells.append(",");
						cells.append(cdmaIdentity.getBasestationId());
						cells.append(",");
						cells.append(signal);
						cells.append(separator);
						count++;
					}
					continue;
				}
				if (!(cellInfo instanceof CellInfoGsm))
					continue;
				gsmIdentity = ((CellInfoGsm) cellInfo)
						.getCellIdentity();
				gsmSignal = ((CellInfoGsm) cellInfo)
						.getCellSignalStrength();
				signal = ((gsmSignal.getAsuLevel() * 2) - 113);
				if ((signal < -120) || (signal >= 0))
					signal = -119;
				if ((gsmIdentity != null)
						&& (isValidCellId(gsmIdentity
								.getCid()))
						&& (gsmSignal != null)
						&& (!isCellInNeighbors(context,
								gsmIdentity.getCid()))
						&& (isValidLac(gsmIdentity.getLac()))) {
					cells.append(gsmIdentity.getLac());
					cells.append(",");
					cells.append(gsmIdentity.getCid());
					cells.append(",");
					cells.append(signal);
					cells.append(separator);
					count++;
				}
			}
		}
		// The count, not the buffer length, decides whether null is returned.
		removeTrailingSeparator(cells, separator);
		if (count == 0)
			return null;
		return cells.toString();
	}

	/**
	 * These four classify connectivity from two tests, whether the legacy neighbour list is
	 * non-empty and whether Wi-Fi reports available, so for one pair of readings exactly one of
	 * them holds.
	 */
	public static boolean isOffline(Context context) {
		return (!hasNeighborCells(context))
				&& (!isWifiAvailable(context));
	}

	public static boolean isCellOnly(Context context) {
		return (hasNeighborCells(context))
				&& (!isWifiAvailable(context));
	}

	public static boolean isWifiOnly(Context context) {
		return (!hasNeighborCells(context))
				&& (isWifiAvailable(context));
	}

	public static boolean isCellAndWifi(Context context) {
		return (hasNeighborCells(context))
				&& (isWifiAvailable(context));
	}

	/**
	 * Uses the Wi-Fi NetworkInfo from ConnectivityManager; isAvailable reports that a connection
	 * is possible, not that one exists.
	 */
	private static boolean isWifiAvailable(Context context) {
		return ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.isAvailable();
	}

	private static boolean hasNeighborCells(Context context) {
		List<NeighboringCellInfo> neighbors = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getNeighboringCellInfo();
		if ((neighbors == null) || (neighbors.size() == 0))
			return false;
		return true;
	}

	/**
	 * Turns only the first getAllCellInfo entry into a snapshot, or null when countValidCells
	 * finds none or that entry fails its checks. LTE entries also need an MNC from 0 to 999; CDMA
	 * entries get MCC 460 and no MNC. RSS stays unset when the signal object is null.
	 */
	private static CellSnapshot getFirstCellInfo(Context context) {
		CellSnapshot cell = null;
		int rss = -119;
		int validCells = countValidCells(context);
		if (validCells <= 0) {
			cell = null;
		} else {
			cell = new CellSnapshot();
			int found = 0;
			CellInfo cellInfo = null;
			CellIdentityLte lteIdentity = null;
			CellSignalStrengthLte lteSignal = null;
			CellIdentityCdma cdmaIdentity = null;
			CellSignalStrengthCdma cdmaSignal = null;
			CellIdentityGsm gsmIdentity = null;
			CellSignalStrengthGsm gsmSignal = null;
			cellInfo = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getAllCellInfo().get(0);
			if ((cellInfo instanceof CellInfoLte)) {
				lteIdentity = ((CellInfoLte) cellInfo)
						.getCellIdentity();
				lteSignal = ((CellInfoLte) cellInfo)
						.getCellSignalStrength();
				if ((lteIdentity != null)
						&& (isValidCellId(lteIdentity.getCi()))) {
					int mnc = lteIdentity.getMnc();
					// An MNC outside 0 to 999 leaves found at 0 and the snapshot is discarded.
					found = ((mnc >= 0) && (mnc <= 999)) ? 1 : 0;
					if ((found != 0) && (isValidLac(lteIdentity.getTac()))) {
						cell.setRadioType("l");
						cell.setMcc(Integer
								.toString(lteIdentity.getMcc()));
						cell.setMnc(Integer
								.toString(lteIdentity.getMnc()));
						cell.setCellId(lteIdentity.getCi());
						cell.setLac(lteIdentity.getTac());
						if (lteSignal != null) {
							rss = ((lteSignal.getAsuLevel() * 2) - 113);
							if ((rss < -120) || (rss >= 0))
								rss = -119;
							cell.setCellRss(rss);
						}
						found = 1;
					} else {
						found = 0;
					}
				}
			} else if ((cellInfo instanceof CellInfoCdma)) {
				cdmaIdentity = ((CellInfoCdma) cellInfo)
						.getCellIdentity();
				cdmaSignal = ((CellInfoCdma) cellInfo)
						.getCellSignalStrength();
				if ((cdmaIdentity != null)
						&& (isValidCellId(cdmaIdentity
								.getBasestationId()))
						&& (isValidLac(cdmaIdentity.getNetworkId()))) {
					cell.setRadioType("c");
					cell.setMcc("460");
					cell
							.setCellId(cdmaIdentity.getBasestationId());
					cell.setLac(cdmaIdentity.getNetworkId());
					cell
							.setSid(cdmaIdentity.getSystemId());
					if (cdmaSignal != null) {
						rss = ((cdmaSignal.getAsuLevel() * 2) - 113);
						if ((rss < -120) || (rss >= 0))
							rss = -119;
						cell.setCellRss(rss);
					}
					found = 1;
				}
			} else if ((cellInfo instanceof CellInfoGsm)) {
				gsmIdentity = ((CellInfoGsm) cellInfo)
						.getCellIdentity();
				gsmSignal = ((CellInfoGsm) cellInfo)
						.getCellSignalStrength();
				if ((gsmIdentity != null)
						&& (isValidCellId(gsmIdentity.getCid()))
						&& (isValidLac(gsmIdentity.getLac()))) {
					cell.setRadioType("g");
					cell.setMcc(Integer.toString(gsmIdentity
							.getMcc()));
					cell.setMnc(Integer.toString(gsmIdentity.getMnc()));
					cell.setCellId(gsmIdentity.getCid());
					cell.setLac(gsmIdentity.getLac());
					if (gsmSignal != null) {
						int gsmRss = ((gsmSignal.getAsuLevel() * 2) - 113);
						if ((gsmRss < -120) || (gsmRss >= 0))
							gsmRss = -119;
						cell.setCellRss(gsmRss);
					}
					found = 1;
				}
			}
			// A first entry of another type, or one failing its checks, yields null even if later
			// entries are valid.
			if (found == 0)
				cell = null;
		}
		return cell;
	}

	/**
	 * Decides whether getAllCellInfo feeds the cell lists: no when there are no valid cells or the
	 * list is null, and no when the single valid cell is the serving cell from getLocationInfo;
	 * otherwise yes. countValidCells and getFirstCellInfo each query telephony again on every
	 * call.
	 */
	private static boolean shouldUseAllCellInfo(Context context) {
		boolean useAll = false;
		int validCells = countValidCells(context);
		if (validCells <= 0) {
			return false;
		} else {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager.getAllCellInfo() == null) {
				return false;
			} else if ((countValidCells(context) == 1)
					&& (getFirstCellInfo(context) != null)
					&& (getFirstCellInfo(context).getCellId() == getLocationInfo(
							context, false).getCellId())) {
				// the only cell is the serving one
				useAll = false;
			} else {
				useAll = true;
			}
		}
		return useAll;
	}

	/**
	 * Counts getAllCellInfo entries whose cell id passes isValidCellId, without checking the LAC.
	 * Returns 0 below API 17, JELLY_BEAN_MR1, and for a null or empty list.
	 */
	private static int countValidCells(Context context) {
		int count = 0;
		CellIdentityLte lteIdentity = null;
		CellIdentityCdma cdmaIdentity = null;
		CellIdentityGsm gsmIdentity = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
			return count;
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		List<CellInfo> cellInfos = telephonyManager.getAllCellInfo();
		if ((cellInfos == null) || (cellInfos.size() == 0))
			return count;
		for (int j = 0; j < cellInfos.size(); j++) {
			CellInfo cellInfo = cellInfos.get(j);
			if ((cellInfo instanceof CellInfoLte)) {
				lteIdentity = ((CellInfoLte) cellInfo)
						.getCellIdentity();
				if ((lteIdentity != null)
						&& (isValidCellId(lteIdentity.getCi())))
					count++;
			} else if ((cellInfo instanceof CellInfoCdma)) {
				cdmaIdentity = ((CellInfoCdma) cellInfo)
						.getCellIdentity();
				if ((cdmaIdentity != null)
						&& (isValidCellId(cdmaIdentity
								.getBasestationId())))
					count++;
			} else if ((cellInfo instanceof CellInfoGsm)) {
				gsmIdentity = ((CellInfoGsm) cellInfo)
						.getCellIdentity();
				if ((gsmIdentity != null)
						&& (isValidCellId(gsmIdentity.getCid())))
					count++;
			}
		}
		return count;
	}

	/**
	 * Joins the valid entries among the first 10 legacy neighbours as LAC,cid pairs with the
	 * environment separator and returns the string and the count as text, or null when none pass.
	 * Invalid entries still use up the 10 places; neighbours (100,5) and (200,7) under ENV_LANXUN
	 * give 100,5|200,7 and 2.
	 */
	private static ArrayList getNeighborCellList(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		List<NeighboringCellInfo> neighbors = telephonyManager
				.getNeighboringCellInfo();
		if ((neighbors == null) || (neighbors.size() == 0))
			return null;
		StringBuffer cells = new StringBuffer();
		int count = 0;
		int limit = 0;
		if (neighbors.size() <= 10) {
			limit = neighbors.size();
		} else {
			limit = 10;
		}
		String separator = "";
		if (Config.environment == ServerEnvironment.ENV_LANXUN)
			separator = "|";
		else
			separator = "+";
		for (int k = 0; k < limit; k++) {
			if ((isValidCellId(neighbors.get(k).getCid()))
					&& (isValidLac(neighbors.get(k).getLac()))) {
				cells.append(formatCellPair(neighbors.get(k).getLac(), neighbors.get(k).getCid()));
				cells.append(separator);
				count++;
			}
		}
		removeTrailingSeparator(cells, separator);
		ArrayList result = null;
		if (count == 0)
			result = null;
		else {
			result = new ArrayList();
			result.add(cells.toString());
			result.add(count + "");
		}
		return result;
	}

	/**
	 * Same collection as getNeighborCellString, including the clamping and the duplicate checks
	 * for all-cell entries, but always joined with a pipe for the request built in
	 * buildLocationRequest.
	 */
	private static String buildCellInfoString(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		List<NeighboringCellInfo> neighbors = telephonyManager.getNeighboringCellInfo();
		if (((neighbors == null) || (neighbors.size() == 0)) && (!shouldUseAllCellInfo(context)))
			return null;
		StringBuffer cells = new StringBuffer();
		int count = 0;
		NeighboringCellInfo neighbor = null;
		if (neighbors != null) {
			Iterator iterator = neighbors.iterator();
			while (iterator.hasNext()) {
				neighbor = (NeighboringCellInfo) iterator.next();
				int cellId = neighbor.getCid();
				int ncid = neighbor.getLac();
				if ((isValidCellId(cellId)) && (isValidLac(ncid))) {
					cells.append(neighbor.getLac());
					cells.append(",");
					cells.append(neighbor.getCid());
					cells.append(",");
					cells.append(neighbor.getRssi() * 2	- 113);
					cells.append("|");
					count++;
				}
			}
		}
		// All-cell entries that match a legacy neighbour or the serving cell are skipped, so they
		// are not repeated from the legacy list.
		if (shouldUseAllCellInfo(context)) {
			CellInfo cellInfo = null;
			CellIdentityLte lteIdentity = null;
			int signal = 0;
			CellSignalStrengthLte lteSignal = null;
			CellIdentityCdma cdmaIdentity = null;
			CellSignalStrengthCdma cdmaSignal = null;
			CellIdentityGsm gsmIdentity = null;
			CellSignalStrengthGsm gsmSignal = null;
			Iterator iterator = telephonyManager.getAllCellInfo().iterator();
			while (iterator.hasNext()) {
				cellInfo = (CellInfo) iterator.next();
				if ((cellInfo instanceof CellInfoLte)) {
					lteIdentity = ((CellInfoLte) cellInfo).getCellIdentity();
					lteSignal = ((CellInfoLte) cellInfo).getCellSignalStrength();
					signal = lteSignal.getAsuLevel() * 2 - 113;
					if ((signal < -120) || (signal >= 0))
						signal = -119;
					if ((lteIdentity != null)
							&& (isValidCellId(lteIdentity.getCi()))
							&& (lteSignal != null)
							&& (!isCellInNeighbors(context, lteIdentity.getCi()))
							&& (isValidLac(lteIdentity.getTac()))) {
						cells.append(lteIdentity.getTac());
						cells.append(",");
						cells.append(lteIdentity.getCi());
						cells.append(",");
						cells.append(signal);
						cells.append("|");
						count++;
					}
					continue;
				}
				if ((cellInfo instanceof CellInfoCdma)) {
					cdmaIdentity = ((CellInfoCdma) cellInfo).getCellIdentity();
					cdmaSignal = ((CellInfoCdma) cellInfo).getCellSignalStrength();
					signal = cdmaSignal.getAsuLevel() * 2 - 113;
					if ((signal < -120) || (signal >= 0))
						signal = -119;
					if ((cdmaIdentity != null)
							&& (isValidCellId(cdmaIdentity.getBasestationId()))
							&& (cdmaSignal != null)
							&& (!isCellInNeighbors(context, cdmaIdentity.getBasestationId()))
							&& (isValidLac(cdmaIdentity.getNetworkId()))) {
						cells.append(cdmaIdentity.getNetworkId());
						cells.append(",");
						cells.append(cdmaIdentity.getBasestationId());
						cells.append(",");
						cells.append(signal);
						cells.append("|");
						count++;
					}
					continue;
				}
				if (!(cellInfo instanceof CellInfoGsm))
					continue;
				gsmIdentity = ((CellInfoGsm) cellInfo).getCellIdentity();
				gsmSignal = ((CellInfoGsm) cellInfo).getCellSignalStrength();
				signal = gsmSignal.getAsuLevel() * 2 - 113;
				if ((signal < -120) || (signal >= 0))
					signal = -119;
				if ((gsmIdentity != null)
						&& (isValidCellId(gsmIdentity.getCid()))
						&& (gsmSignal != null)
						&& (!isCellInNeighbors(context, gsmIdentity.getCid()))
						&& (isValidLac(gsmIdentity.getLac()))) {
					cells.append(gsmIdentity.getLac());
					cells.append(",");
					cells.append(gsmIdentity.getCid());
					cells.append(",");
					cells.append(signal);
					cells.append("|");
					count++;
				}
			}
		}
		removeTrailingSeparator(cells, "|");
		if (count == 0)
			return null;
		return cells.toString();
	}

	/**
	 * True when the SSID contains any word of the pattern anywhere, ignoring case; such access
	 * points are dropped from both Wi-Fi scans. A null SSID throws from matcher.
	 */
	private static boolean isFilteredSsid(String ssid) {
		return Pattern .compile("android|apple|iphone|ipad|samsung|moto|htc|sony|lenovo|huawei|coolpad|zte", Pattern.CASE_INSENSITIVE)
				.matcher(ssid).find();
	}

	/**
	 * Stores up to 10 valid legacy neighbours as LAC,cid strings through setNeighborCells; with no
	 * neighbours it returns before the setter, leaving the snapshot's list as it was.
	 */
	private static void addNeighborCells(Context context, CellSnapshot cell) {
		int limit = 0;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		List<NeighboringCellInfo> neighbors = telephonyManager.getNeighboringCellInfo();
		ArrayList neighborCells = new ArrayList();
		if ((neighbors == null) || (neighbors.size() == 0))
			return;
		if (!neighborCells.isEmpty()) {
			neighborCells.clear();
		}
		if (neighbors.size() <= 10) {
			limit = neighbors.size();
		} else {
			limit = 10;
		}
		for (int k = 0; k < limit; k++) {
			if ((isValidCellId(neighbors.get(k).getCid()))
					&& (isValidLac(neighbors.get(k).getLac()))) {
				neighborCells.add(formatCellPair(neighbors.get(k).getLac(), neighbors.get(k).getCid()));
			}
		}
		cell.setNeighborCells((List<String>) neighborCells);
	}

	/**
	 * Null and empty text add nothing.
	 */
	public static void appendNonEmpty(StringBuffer buffer,
			String text) {
		if (!isEmpty(text))
			buffer.append(text);
	}

	/**
	 * Appends the val attribute of the first tagName element when both exist; no separator is
	 * added, so callers get the parts run together.
	 */
	private static void appendAttribute(Document doc,
			String tagName, StringBuffer buffer)
			throws Exception {
		if (doc == null)
			throw new IllegalArgumentException();
		NamedNodeMap attributes = getNodeAttributes(doc,
				tagName, false);
		if (attributes != null) {
			Node node = attributes.getNamedItem("val");
			if (node != null)
				buffer.append(node.getNodeValue());
		}
	}

	/**
	 * Brand, product, SDK level and release joined by slashes, such as brand/product/28/9.
	 */
	public static String getBuildInfo() {
		StringBuilder builder = new StringBuilder();
		builder.append(Build.BRAND);
		builder.append("/");
		builder.append(Build.PRODUCT);
		builder.append("/");
		builder.append(Build.VERSION.SDK_INT);
		builder.append("/");
		builder.append(Build.VERSION.RELEASE);
		return builder.toString();
	}

	/**
	 * True when either of the two fixed files under /opl/etc exists.
	 */
	public static boolean hasOplProperties() {
		boolean exists = false;
		if ((new File("/opl/etc/properties.xml").exists())
				|| (new File("/opl/etc/product_properties.xml").exists())) {
			exists = true;
		} else {
			exists = false;
		}
		return exists;
	}

	/**
	 * Turns each pair of hex digits into a byte, so 0a1F gives 0x0A and 0x1F, and ff becomes -1
	 * after the cast. An odd length drops the last digit, an empty string returns null, and a
	 * non-hex digit throws NumberFormatException.
	 */
	private static byte[] hexToBytes(String hex) {
		if (hex.length() > 0) {
			byte[] bytearray = new byte[hex.length() / 2];
			for (int i = 0; i < hex.length() / 2; i++)
				bytearray[i] = ((byte) (16 * Integer.parseInt(
						hex.substring(i * 2, i * 2 + 1), 16) + Integer
						.parseInt(hex.substring(i * 2 + 1, i * 2 + 2),
								16)));
			return bytearray;
		}
		return null;
	}

	/**
	 * LAC of a GSM serving cell, or 0 for a CDMA or missing location.
	 */
	public static int getLac2(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		GsmCellLocation gsmLocation = null;
		CellLocation cellLocation = telephonyManager.getCellLocation();
		if ((cellLocation instanceof GsmCellLocation))
			gsmLocation = (GsmCellLocation) cellLocation;
		int lac = 0;
		if (gsmLocation != null)
			lac = gsmLocation.getLac();
		return lac;
	}

	/**
	 * Network operator string minus its last two characters, so 12345 gives 123 and a
	 * two-character string gives an empty one. When the operator is empty, CDMA-family network
	 * types get 460 and other types return the empty or null value unchanged.
	 */
	public static String getOperatorCode(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String voper = telephonyManager.getNetworkOperator();
		if (isEmpty(voper)) {
			int networkType = telephonyManager.getNetworkType();
			// CDMA-family network types
			if ((networkType == TelephonyManager.NETWORK_TYPE_EVDO_0) || (networkType == TelephonyManager.NETWORK_TYPE_EVDO_A) || (networkType == TelephonyManager.NETWORK_TYPE_CDMA) || (networkType == TelephonyManager.NETWORK_TYPE_1xRTT))
				voper = "460";
		} else if (voper.length() >= 2) {
			voper = voper.substring(0, voper.length() - 2);
		}
		return voper;
	}

	/**
	 * Last two characters of the network operator, so 12345 gives 45 and a three-digit MNC is cut
	 * to its last two digits. When the operator is empty, CDMA-family types get 03 and others
	 * return the empty or null value.
	 */
	public static String getOperatorMnc(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String voper = telephonyManager.getNetworkOperator();
		if (isEmpty(voper)) {
			int networkType = telephonyManager.getNetworkType();
			if ((networkType == TelephonyManager.NETWORK_TYPE_EVDO_0) || (networkType == TelephonyManager.NETWORK_TYPE_EVDO_A) || (networkType == TelephonyManager.NETWORK_TYPE_CDMA) || (networkType == TelephonyManager.NETWORK_TYPE_1xRTT))
				voper = "03";
		} else {
			int length = voper.length();
			if (length >= 2)
				voper = voper.substring(length - 2, length);
		}
		return voper;
	}

	/**
	 * Turns Wi-Fi on if it is off and then requests a scan at once, before the radio has
	 * necessarily finished enabling.
	 */
	public static void enableWifiAndScan(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if ((wifiManager != null) && (!wifiManager.isWifiEnabled()))
			wifiManager.setWifiEnabled(true);
		if (wifiManager != null)
			wifiManager.startScan();
	}

	/**
	 * Switches Wi-Fi off only when a manager exists and Wi-Fi is on.
	 */
	public static void disableWifi(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if ((wifiManager != null) && (wifiManager.isWifiEnabled()))
			wifiManager.setWifiEnabled(false);
	}

	/**
	 * False when no WifiManager is available.
	 */
	public static boolean isWifiEnabled(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		boolean enabled = false;
		if (wifiManager != null)
			enabled = wifiManager.isWifiEnabled();
		return enabled;
	}

	/**
	 * Never null: a null or empty subscriber id becomes an empty string.
	 */
	public static String getSubscriberId2(Context context) {
		String imsi = "";
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		imsi = telephonyManager.getSubscriberId();
		if (isEmpty(imsi))
			imsi = "";
		return imsi;
	}

	/**
	 * Never null: a null or empty device id becomes an empty string, which buildRequestId then
	 * embeds as an empty field.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = "";
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telephonyManager.getDeviceId();
		if (isEmpty(deviceId))
			deviceId = "";
		return deviceId;
	}
}
