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

	private static int getSignalStrength(String paramString) {
		int rss = LocationTracker.getInstance().getSignalStrength(paramString);
		// out-of-range readings fall back to -119
		return rss < -120 || rss >= 0 ? -119 : rss;
	}

	public static boolean containsChinese(String paramString) {
		return Pattern.compile("[一-龥]").matcher(paramString).find();
	}

	public static CellSnapshot getLocationInfo(Context context,
			boolean paramBoolean) {
		int i = 0;
		CellSnapshot localcell = new CellSnapshot();
		CellLocation localCellLocation = ((TelephonyManager) context
				.getSystemService("phone")).getCellLocation();

		String opcode = getOperatorCode(context);
		localcell.setMcc(opcode);
		if ((localCellLocation instanceof GsmCellLocation)) {
			int cellid = ((GsmCellLocation) localCellLocation).getCid();
			int ncid = ((GsmCellLocation) localCellLocation).getLac();
			if (isValidCellId(cellid) && isValidLac(ncid)) {
				if (ncid < 40960) {
					if (cellid < 65535) {
						String mnc = getOperatorMnc(context);
						localcell.setMnc(mnc);
						localcell.setCellId(((GsmCellLocation) localCellLocation).getCid());
						String radioType = "g";
						localcell.setRadioType(radioType);
						localcell.setLac(((GsmCellLocation) localCellLocation).getLac());
						localcell.setCellRss(getSignalStrength(radioType));
					} else if (cellid > 65535) {
						String mnc = getOperatorMnc(context);
						localcell.setMnc(mnc);
						localcell.setCellId(((GsmCellLocation) localCellLocation).getCid());
						String radioType = "l";
						localcell.setRadioType(radioType);
						localcell.setLac(((GsmCellLocation) localCellLocation).getLac());
						localcell.setCellRss(getSignalStrength(radioType));
					}
				} else {
					String mnc = getOperatorMnc(context);
					localcell.setMnc(mnc);
					localcell.setCellId(((GsmCellLocation) localCellLocation).getCid());
					String radioType = "l";
					localcell.setRadioType(radioType);
					localcell.setLac(((GsmCellLocation) localCellLocation).getLac());
					localcell.setCellRss(getSignalStrength(radioType));
				}
			}
		} else if ((localCellLocation instanceof CdmaCellLocation)) {
			int cellid = ((CdmaCellLocation) localCellLocation).getBaseStationId();
			int ncid = ((CdmaCellLocation) localCellLocation).getNetworkId();
			if (isValidCellId(cellid) && isValidLac(ncid)) {
				localcell.setMnc(getOperatorMnc(context));
				localcell.setRadioType("c");
				localcell.setCellId(((CdmaCellLocation) localCellLocation).getBaseStationId());
				localcell.setLac(((CdmaCellLocation) localCellLocation).getNetworkId());
				localcell.setSid(((CdmaCellLocation) localCellLocation).getSystemId());
				localcell.setCellRss(getSignalStrength("c"));
			}
		}

		int k = localcell.getCellId();
		String mnc = localcell.getMnc();

		if ((mnc.equals("01")) || (mnc.equals("03"))) {
			if ((k == 0) || (k == -1))
				i = 0;
			else {
				i = 1;
			}
		} else {
			if ((k == 0) || (k == -1) || (k == 65535))
				i = 0;
			else {
				i = 1;
			}
		}

		if (i == 0) {
			localcell.invalidate();
		}

		if (paramBoolean) {
			List<String> mac = localcell.getNeighborCellIds();
			WifiManager localObject = (WifiManager) context.getSystemService("wifi");
			ArrayList wifiAll = null;
			if (isWifiUnavailable(localObject)) {
				wifiAll = null;
			} else {
				localObject.startScan();
				StringBuffer bssid = new StringBuffer();
				StringBuffer signal = new StringBuffer();

				if (!mac.isEmpty()) {
					mac.clear();
				}

				List<ScanResult> wifiList = localObject.getScanResults();
				if ((wifiList != null) && (wifiList.size() > 0)) {
					int wifiSize = wifiList.size();
					if (wifiSize > 15)
						wifiSize = 15;
					String str;
					if (Config.environment == Environment2.ENV_LANXUN)
						str = "|";
					else
						str = "+";
					for (int count = 0; count < wifiSize; count++) {
						if (isFilteredSsid(wifiList.get(count).SSID))
							continue;
						bssid.append(wifiList.get(count).BSSID);
						mac.add(wifiList.get(count).BSSID);
						bssid.append(str);

						signal.append(wifiList.get(count).level);
						signal.append(str);
					}
					removeTrailingSeparator(bssid, str);
					removeTrailingSeparator(signal, str);
					wifiAll = new ArrayList<String>();
					wifiAll.add(bssid.toString());
					wifiAll.add(signal.toString());
					wifiAll.add(wifiSize + "");
				} else {
					wifiAll = null;
				}
			}
			String localObject2;
			String localObject3;
			int netType;
			if (wifiAll != null) {
				localObject2 = (String) wifiAll.get(0);
				localObject3 = (String) wifiAll.get(1);
				netType = Integer.valueOf((String) wifiAll.get(2)).intValue();
			} else {
				localObject2 = "";
				localObject3 = "";
				netType = 0;
			}

			localcell.setNetworkType(netType);
			localcell.setLastUpdate(localObject2);
			localcell.setSource(localObject3);
		}

		String mncName = "";

		ArrayList cells = getNeighborCellList(context);
		addNeighborCells(context, localcell);
		int gsmCnt = 0;
		if (cells != null) {
			mncName = (String) cells.get(0);
			gsmCnt = Integer.valueOf((String) cells.get(1)).intValue();
		}

		localcell.setOperatorName(mncName + "");

		localcell.setTimingAdvance(gsmCnt);

		return localcell;
	}

	public static DetailedRecord parseResult(Document paramDocument)
			throws Exception {
		String str2 = null;
		if (paramDocument == null)
			throw new IllegalArgumentException();
		DetailedRecord localDetailedRecord = new DetailedRecord();
		if (paramDocument == null)
			throw new IllegalArgumentException();
		NamedNodeMap localNamedNodeMap = getNodeAttributes(paramDocument,
				"Result", true);
		Node localObject = null;
		if ((localNamedNodeMap != null)
				&& (localNamedNodeMap.getLength() > 0)) {
			Node node = localNamedNodeMap.getNamedItem("ErrCode");
			if (node == null)
				throw new Exception("The ErrCode Attribute Must Be Contain!");
			localDetailedRecord.setErrCode(node.getNodeValue());
			localObject = localNamedNodeMap.getNamedItem("ErrDesc");
			if (localObject != null)
				localDetailedRecord.setErrDesc(localObject.getNodeValue());
		} else {
			throw new Exception("Result Node Must Has Attribute");
		}

		if (paramDocument == null) {
			throw new IllegalArgumentException();
		}
		NamedNodeMap namedNodeMap = getNodeAttributes(paramDocument, "PosType",
				false);
		if (namedNodeMap != null) {
			Node levelInfo = namedNodeMap.getNamedItem("val");
			if (levelInfo == null)
				throw new Exception(
						"The val Of PosType Attribute Must Be Contain!");
			localDetailedRecord.setPosType(levelInfo.getNodeValue());
		}
		String levelInfo = "Point";
		namedNodeMap = getNodeAttributes(paramDocument, "PosLevel", false);
		if (namedNodeMap != null) {
			Node levelNode = namedNodeMap.getNamedItem("val");
			if (levelNode == null)
				levelInfo = "Point";
			else
				levelInfo = levelNode.getNodeValue();
			localDetailedRecord.setPosLevel(levelInfo);
		}
		if (("point".equals(levelInfo.toLowerCase()))
				|| ("hybrid".equals(levelInfo.toLowerCase()))
				|| ("detail".equals(levelInfo.toLowerCase()))) {
			namedNodeMap = getNodeAttributes(paramDocument, "Coord", false);
			if (namedNodeMap != null) {
				Node latitudeNode = namedNodeMap.getNamedItem("lat");
				if (latitudeNode == null)
					throw new Exception("The lat Attribute Must Be Contain!");
				localDetailedRecord.setLatitude(latitudeNode.getNodeValue());
				latitudeNode = namedNodeMap.getNamedItem("lon");
				if (latitudeNode == null)
					throw new Exception("The lon Attribute Must Be Contain!");
				localDetailedRecord.setLongitude(latitudeNode.getNodeValue());
				latitudeNode = namedNodeMap.getNamedItem("h");
				if (latitudeNode != null)
					localDetailedRecord.setHeight(latitudeNode.getNodeValue());
			}
			namedNodeMap = getNodeAttributes(paramDocument, "ErrRange", false);
			if (namedNodeMap != null) {
				Node errRangeNode = namedNodeMap.getNamedItem("val");
				if (errRangeNode == null)
					throw new Exception(
							"The val Of ErrRange Attribute Must Be Contain!");
				localDetailedRecord.setErrRange(errRangeNode.getNodeValue());
			}
		}
		if (("area".equals(levelInfo.toLowerCase()))
				|| ("hybrid".equals(levelInfo.toLowerCase()))) {
			namedNodeMap = getNodeAttributes(paramDocument, "Area", false);
			if (namedNodeMap != null) {
				Node codeNode = namedNodeMap.getNamedItem("code");
				if (codeNode == null)
					throw new Exception(
							"The code Attribute Must Be Contain!");
				localDetailedRecord.setAreaCode(codeNode.getNodeValue());
				codeNode = namedNodeMap.getNamedItem("addr");
				if (codeNode == null)
					throw new Exception(
							"The addr Attribute Must Be Contain!");
				localDetailedRecord.setAreaAddress(codeNode.getNodeValue());
			}
		} else if ((("detail".equals(levelInfo.toLowerCase())))
				&& (getNodeAttributes(paramDocument, "Addr", false) != null)) {
			StringBuffer str1 = new StringBuffer();
			appendAttribute(paramDocument, "country", str1);
			appendAttribute(paramDocument, "province", str1);
			if (paramDocument == null)
				throw new IllegalArgumentException();
			NamedNodeMap localObject2 = getNodeAttributes(paramDocument,
					"province", false);
			String localObject4 = null;
			if (localObject2 != null) {
				Node str3 = localObject2.getNamedItem("val");
				if (str3 != null)
					localObject4 = str3.getNodeValue();
			}
			localObject2 = getNodeAttributes(paramDocument, "city", false);
			if (localObject2 != null) {
				Node localNode = localObject2.getNamedItem("val");
				if (localNode != null)
					str2 = localNode.getNodeValue();
			}
			// the city is skipped when it repeats the province
			boolean bool = (localObject4 == null) || (str2 == null)
					|| (!localObject4.equals(str2));
			if (bool) {
				appendAttribute(paramDocument, "city", str1);
			}
			appendAttribute(paramDocument, "district", str1);
			appendAttribute(paramDocument, "crossroad", str1);
			appendAttribute(paramDocument, "street", str1);
			appendAttribute(paramDocument, "streetnumber", str1);
			appendAttribute(paramDocument, "poi", str1);

			localDetailedRecord.setAddress(str1.toString());
		}
		return localDetailedRecord;
	}

	public static Document parseXml(String paramString)
			throws IOException, ParserConfigurationException, SAXException {
		if (isEmpty(paramString))
			throw new IllegalArgumentException();
		StringReader localStringReader = new StringReader(paramString);
		InputSource localInputSource = new InputSource(localStringReader);
		DocumentBuilderFactory localDocumentBuilderFactory = DocumentBuilderFactory
				.newInstance();
		DocumentBuilder localDocumentBuilder = localDocumentBuilderFactory
				.newDocumentBuilder();
		// external entities resolve to empty input
		localDocumentBuilder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return localDocumentBuilder.parse(localInputSource);
	}

	private static String formatCellPair(int paramInt1, int paramInt2) {
		StringBuffer localStringBuffer = new StringBuffer();
		localStringBuffer.append(paramInt1).append(",");
		localStringBuffer.append(paramInt2);
		return localStringBuffer.toString();
	}

	public static String getAppVersion(Context paramContext) {
		String str = "";
		try {
			str = paramContext.getPackageManager().getPackageInfo(
					paramContext.getPackageName(), 0).versionName;
			if ((str != null) && (str.length() > 0))
				return str;
			str = "";
		} catch (Exception localException) {
		}
		return str;
	}

	public static String buildRequestId(Context paramContext,
			String paramString1, String paramString2, int paramInt) {
		String str1 = getDeviceId2(paramContext);
		Calendar localCalendar = Calendar.getInstance(TimeZone
				.getTimeZone("GMT+8"));
		SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmmssSSS");
		String str2 = localSimpleDateFormat.format(localCalendar.getTime());
		String str3 = String.valueOf((int) (Math.random() * 100000.0D));
		if (str3.length() < 5) {
			StringBuffer localStringBuffer = new StringBuffer(5);
			for (int i = 0; i < 5 - str3.length(); i++)
				localStringBuffer.append("0");
			localStringBuffer.append(str3);
			str3 = localStringBuffer.toString();
		}
		StringBuffer localStringBuffer = new StringBuffer();
		localStringBuffer.append(paramString1).append("-");
		localStringBuffer.append(str1).append("-").append(paramString2)
				.append("-");
		localStringBuffer.append(paramInt).append("-").append(str2).append("-")
				.append(str3);
		return localStringBuffer.toString();
	}

	public static String getFileMd5(File paramFile) {
		if (paramFile.isDirectory())
			return null;
		byte[] arrayOfByte = new byte[1024];
		MessageDigest localMessageDigest = null;
		try {
			localMessageDigest = MessageDigest.getInstance("MD5");
			FileInputStream localFileInputStream = new FileInputStream(paramFile);
			int i;
			while ((i = localFileInputStream.read(arrayOfByte, 0, 1024)) != -1) {

				localMessageDigest.update(arrayOfByte, 0, i);
			}
			localFileInputStream.close();
		} catch (Exception localException) {
		}
		return toHex(localMessageDigest.digest());
	}

	private static String toHex(byte[] paramArrayOfByte) {
		StringBuffer localStringBuffer = new StringBuffer(
				paramArrayOfByte.length * 2);
		for (int i = 0; i < paramArrayOfByte.length; i++) {
			if ((paramArrayOfByte[i] & 0xFF) < 16)
				localStringBuffer.append("0");
			localStringBuffer.append(Long.toString(paramArrayOfByte[i] & 0xFF,
					16));
		}
		return localStringBuffer.toString();
	}

	public static String encryptAes(byte[] paramArrayOfByte, String paramString) {
		String localObject1 = null;
		try {
			byte[] arrayOfByte = hexToBytes(paramString);
			SecretKeySpec localSecretKeySpec = new SecretKeySpec(arrayOfByte,
					"AES");
			Cipher localCipher = Cipher.getInstance("AES");
			localCipher.init(Cipher.ENCRYPT_MODE, localSecretKeySpec);
			localObject1 = toHex(localCipher.doFinal(paramArrayOfByte));
		} catch (Exception localException) {
			localObject1 = null;
		}
		return localObject1;
	}

	public static Hashtable decryptAes(String paramString1, String paramString2) {
		Hashtable localHashtable = new Hashtable();
		try {
			byte[] arrayOfByte1 = hexToBytes(paramString1);
			byte[] arrayOfByte2 = hexToBytes(paramString2);
			SecretKeySpec keySpec = new SecretKeySpec(arrayOfByte2, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			byte[] arrayOfByte3 = cipher.doFinal(arrayOfByte1);
			String str = new String(arrayOfByte3, "GBK");
			localHashtable.put("errorCode", "0");
			localHashtable.put("body", str);
		} catch (Exception localException) {
			localHashtable.put("errorCode", "1");
		}
		return localHashtable;
	}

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

	private static boolean isValidCellId(int paramInt) {
		return (paramInt != Integer.MAX_VALUE)
				&& (paramInt != -1)
				&& (paramInt != 65535);
	}

	private static boolean isValidLac(int paramInt) {
		return (paramInt != 0) && (paramInt != Integer.MAX_VALUE)
				&& (paramInt != -1);
	}

	private static boolean isCellInNeighbors(Context paramContext, int paramInt) {
		List localObject = ((TelephonyManager) paramContext
				.getSystemService("phone")).getNeighboringCellInfo();
		if (localObject != null) {
			Iterator localIterator = localObject.iterator();
			while (localIterator.hasNext())
				if (((NeighboringCellInfo) localIterator.next()).getCid() == paramInt)
					return true;
		}
		if (getLocationInfo(paramContext, false).getCellId() == paramInt)
			return true;
		return false;
	}

	private static boolean isWifiUnavailable(WifiManager paramWifiManager) {
		return (paramWifiManager == null)
				|| ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) && (!paramWifiManager
						.isWifiEnabled()))
				|| ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
						&& (!paramWifiManager.isWifiEnabled()) && (!paramWifiManager
							.isScanAlwaysAvailable()));
	}

	public static boolean isSameLocation(
			CollectionSession paramCollectionSession, CellSnapshot paramcell) {
		return (paramCollectionSession.getCurrentSnapshot().getLac() == paramcell
				.getLac())
				&& (paramCollectionSession.getCurrentSnapshot().getCellId() == paramcell
						.getCellId())
				&& (paramCollectionSession.getCurrentSnapshot().getSid() == paramcell
						.getSid())
				&& (TextUtils.equals(paramCollectionSession.getCurrentSnapshot().getMcc(), paramcell
						.getMcc()))
				&& (TextUtils.equals(paramCollectionSession.getCurrentSnapshot().getMnc(), paramcell
						.getMnc()));
	}

	public static boolean isEmpty(String paramString) {
		return (paramString == null) || ("".equals(paramString));
	}

	public static boolean matchesWifiList(List paramList,
			HashMap paramHashMap) {
		if ((paramList == null) || (paramList.size() == 0)
				|| (paramHashMap.size() == 0))
			return false;
		int i = paramList.size();
		int j = paramHashMap.size();
		int k = 0;
		String str = null;
		for (int m = 0; m < i; m++) {
			str = (String) paramList.get(m);
			if (paramHashMap.get(str) == null)
				continue;
			k++;
		}
		if (k > 2)
			return true;
		if (k * 2 > j)
			return true;
		return false;
	}

	public static String getTimestamp() {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));

		SimpleDateFormat sFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");

		return sFormat.format(calendar.getTime());
	}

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

	public static boolean isKeyguardLocked(Context paramContext) {
		return ((KeyguardManager) paramContext.getSystemService("keyguard"))
				.inKeyguardRestrictedInputMode();
	}

	public static boolean isSameLocationPartial(
			CollectionSession paramCollectionSession, CellSnapshot paramcell) {
		return (paramCollectionSession.getCurrentSnapshot().getLac() == paramcell
				.getLac())
				&& (paramCollectionSession.getCurrentSnapshot().getCellId() == paramcell
						.getCellId())
				&& (paramCollectionSession.getCurrentSnapshot().getSid() == paramcell
						.getSid())
				&& (paramCollectionSession.getCurrentSnapshot().getCellRss() == paramcell
						.getCellRss());
	}

	private static boolean removeTrailingSeparator(StringBuffer paramStringBuffer,
			String paramString) {
		boolean bool = false;
		if ((paramStringBuffer != null)
				&& (paramStringBuffer.lastIndexOf(paramString) != -1)
				&& (paramStringBuffer.lastIndexOf(paramString) == paramStringBuffer
						.length() - 1)) {
			paramStringBuffer
					.deleteCharAt(paramStringBuffer.length() - 1);
			bool = true;
		}
		return bool;
	}

	public static boolean matchesWifiListStrict(List paramList,
			HashMap paramHashMap) {
		if ((paramList == null) || (paramList.size() == 0)
				|| (paramHashMap.size() == 0))
			return false;
		int i = paramList.size();
		int j = paramHashMap.size();
		int k = 0;
		String str = null;
		for (int m = 0; m < i; m++) {
			str = (String) paramList.get(m);
			if (paramHashMap.get(str) == null)
				continue;
			k++;
		}
		if (k > 3)
			return true;
		if (k * 2 > j)
			return true;
		return false;
	}

	public static int parseApnType(String paramString) {
		int i = -1;
		if (paramString == null)
			return -2;
		String[] arrayOfString1 = paramString.split("\\|");
		int j = arrayOfString1.length;
		for (int k = 0; k < j; k++) {
			String localObject = arrayOfString1[k];
			String[] arrayOfString2 = localObject.split("=");
			arrayOfString2[0] = arrayOfString2[0].trim();
			if ((arrayOfString2[0].toLowerCase().equals("apn"))
					&& (arrayOfString2.length == 2)) {
				arrayOfString2[1] = arrayOfString2[1].trim();
				if (arrayOfString2[1].equalsIgnoreCase("cmnet"))
					i = 1;
				else if (arrayOfString2[1].equalsIgnoreCase("cmwap"))
					i = 2;
				else if (arrayOfString2[1].equalsIgnoreCase("wifi"))
					i = 3;
			}
		}
		return i;
	}

	public static WifiScanResult buildLocationRequest(Context context) {
		WifiScanResult scanResult = null;
		if ((!com.cmcc.api.fpp.locate.GpsController.getInstance(context).isGpsEnabled())
				&& (!com.cmcc.api.fpp.locate.GpsController.getInstance(context).isNetworkEnabled())) {
			scanResult = null;
		} else {
			Location localObject2 = null;
			if (com.cmcc.api.fpp.locate.GpsController.getInstance(context).isGpsActive()) {
				localObject2 = com.cmcc.api.fpp.locate.GpsController.getInstance(context).getGpsLocation();
			} else if (com.cmcc.api.fpp.locate.GpsController.getInstance(context).isNetworkActive()) {
				localObject2 = com.cmcc.api.fpp.locate.GpsController.getInstance(context).getNetworkLocation();
			}
			if (localObject2 == null){
				scanResult = null;
			} else {
				String mLocationLat = String.valueOf(localObject2.getLatitude());
				String mLocationLon = String.valueOf(localObject2.getLongitude());
				CellSnapshot localcell = getLocationInfo(context, false);
				WifiManager mWifiManager = (WifiManager) context.getSystemService("wifi");
				ArrayList localObject3 = null;
				if (isWifiUnavailable(mWifiManager)) {
					localObject3 = null;
				} else {
					mWifiManager.startScan();
					StringBuffer macStringBuffer = new StringBuffer();
					StringBuffer levelStringBuffer = new StringBuffer();
					StringBuffer ssidStringBuffer = new StringBuffer();
					StringBuffer capabilitiesStringBuffer = new StringBuffer();
					List<ScanResult> scanResults = mWifiManager.getScanResults();
					if ((scanResults != null) && (scanResults.size() > 0)) {
						int wifiSize = scanResults.size();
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
							capabilitiesStringBuffer.append(scanResults.get(count).capabilities.equals("") ? "0": "1");
							capabilitiesStringBuffer.append("|");
						}
						removeTrailingSeparator(macStringBuffer, "|");
						removeTrailingSeparator(levelStringBuffer, "|");
						removeTrailingSeparator(ssidStringBuffer, "|");
						removeTrailingSeparator(capabilitiesStringBuffer, "|");
						localObject3 = new ArrayList<String>();
						localObject3.add(macStringBuffer.toString());
						localObject3.add(levelStringBuffer.toString());
						localObject3.add(ssidStringBuffer.toString());
						localObject3.add(capabilitiesStringBuffer.toString());
					} else {
						localObject3 = null;
					}
				}
				if (((localObject3 != null) && (localObject3.size() > 0)) || (localcell.isValid())) {
					WifiScanResult scanResult1 = new WifiScanResult();
					if (localObject3 != null) {
						scanResult1.setMac((String) localObject3
								.get(0));
						scanResult1.setBssid((String) localObject3
								.get(1));
						scanResult1.setSsid((String) localObject3
								.get(2));
						scanResult1.setApName((String) localObject3
								.get(3));
					}
					String cellInfoString = buildCellInfoString(context);

					if (cellInfoString != null) {
						scanResult1.setExtra(cellInfoString);
					}

					scanResult1.setProvider(mLocationLat);
					scanResult1.setRegion(mLocationLon);
					scanResult1.setCapabilities(localcell.getRadioType());
					scanResult1.setFrequency(localcell.getCellId());
					scanResult1.setSignalQuality(localcell.getCellRss());
					scanResult1.setChannel(localcell.getSid());
					scanResult1.setOperator(getDeviceId2(context));
					scanResult1.setCountry(getSubscriberId2(context));
					scanResult1.setRssi(localcell.getLac());
					scanResult1.setNetwork(getOperatorCode(context));
					scanResult1.setCarrier(localcell.getMnc());
					scanResult1.setSecurityType(getBuildInfo());
					scanResult1.setEncryption(getTimestamp());
					scanResult = scanResult1;
				} else {
					scanResult = null;
				}
			}
		}
		return scanResult;
	}

	public static String getNeighborCellString(Context paramContext) {
		TelephonyManager localTelephonyManager = (TelephonyManager) paramContext
				.getSystemService("phone");
		List<NeighboringCellInfo> myList = localTelephonyManager
				.getNeighboringCellInfo();
		if (((myList == null) || (myList.size() == 0))
				&& (!shouldUseAllCellInfo(paramContext)))
			return null;
		StringBuffer str = new StringBuffer();
		int i = 0;
		String afterChangeStr = "";
		if (Config.environment == Environment2.ENV_LANXUN)
			afterChangeStr = "|";
		else
			afterChangeStr = "+";
		NeighboringCellInfo localObject1 = null;
		if (myList != null) {
			Iterator localIterrator1 = myList.iterator();
			while (localIterrator1.hasNext()) {
				localObject1 = (NeighboringCellInfo) localIterrator1.next();
				int cellId = localObject1.getCid();
				int ncid = localObject1.getLac();
				if ((isValidCellId(cellId)) && (isValidLac(ncid))) {
					str.append(localObject1.getLac());
					str.append(",");
					str.append(localObject1.getCid());
					str.append(",");
					// ASU to dBm
					str.append(localObject1.getRssi() * 2
							- 113);
					str.append(afterChangeStr);
					i++;
				}
			}
		}
		if (shouldUseAllCellInfo(paramContext)) {
			CellInfo localObject3 = null;
			CellIdentityLte localCellIdentityLte = null;
			int signal = 0;
			CellSignalStrengthLte localCellSignalStrengthLte = null;
			CellIdentityCdma localCellIdentityCdma = null;
			CellSignalStrengthCdma localCellSignalStrengthCdma = null;
			CellIdentityGsm localCellIdentityGsm = null;
			CellSignalStrengthGsm localCellSignalStrengthGsm = null;
			Iterator localIterator2 = localTelephonyManager.getAllCellInfo()
					.iterator();
			while (localIterator2.hasNext()) {
				localObject3 = (CellInfo) localIterator2.next();
				if ((localObject3 instanceof CellInfoLte)) {
					localCellIdentityLte = ((CellInfoLte) localObject3)
							.getCellIdentity();
					localCellSignalStrengthLte = ((CellInfoLte) localObject3)
							.getCellSignalStrength();
					signal = ((localCellSignalStrengthLte.getAsuLevel() * 2) - 113);
					if ((signal < -120) || (signal >= 0))
						signal = -119;
					if ((localCellIdentityLte != null)
							&& (isValidCellId(localCellIdentityLte
									.getCi()))
							&& (localCellSignalStrengthLte != null)
							&& (!isCellInNeighbors(paramContext,
									localCellIdentityLte.getCi()))
							&& (isValidLac(localCellIdentityLte.getTac()))) {
						str.append(localCellIdentityLte.getTac());
						str.append(",");
						str.append(localCellIdentityLte.getCi());
						str.append(",");
						str.append(signal);
						str.append(afterChangeStr);
						i++;
					}
					continue;
				}
				if ((localObject3 instanceof CellInfoCdma)) {
					localCellIdentityCdma = ((CellInfoCdma) localObject3)
							.getCellIdentity();
					localCellSignalStrengthCdma = ((CellInfoCdma) localObject3)
							.getCellSignalStrength();
					signal = ((localCellSignalStrengthCdma.getAsuLevel() * 2) - 113);
					if ((signal < -120) || (signal >= 0))
						signal = -119;
					if ((localCellIdentityCdma != null)
							&& (isValidCellId(localCellIdentityCdma
									.getBasestationId()))
							&& (localCellSignalStrengthCdma != null)
							&& (!isCellInNeighbors(paramContext,
									localCellIdentityCdma.getBasestationId()))
							&& (isValidLac(localCellIdentityCdma.getNetworkId()))) {
						str.append(localCellIdentityCdma.getNetworkId());
						str.append(",");
						str.append(localCellIdentityCdma.getBasestationId());
						str.append(",");
						str.append(signal);
						str.append(afterChangeStr);
						i++;
					}
					continue;
				}
				if (!(localObject3 instanceof CellInfoGsm))
					continue;
				localCellIdentityGsm = ((CellInfoGsm) localObject3)
						.getCellIdentity();
				localCellSignalStrengthGsm = ((CellInfoGsm) localObject3)
						.getCellSignalStrength();
				signal = ((localCellSignalStrengthGsm.getAsuLevel() * 2) - 113);
				if ((signal < -120) || (signal >= 0))
					signal = -119;
				if ((localCellIdentityGsm != null)
						&& (isValidCellId(localCellIdentityGsm
								.getCid()))
						&& (localCellSignalStrengthGsm != null)
						&& (!isCellInNeighbors(paramContext,
								localCellIdentityGsm.getCid()))
						&& (isValidLac(localCellIdentityGsm.getLac()))) {
					str.append(localCellIdentityGsm.getLac());
					str.append(",");
					str.append(localCellIdentityGsm.getCid());
					str.append(",");
					str.append(signal);
					str.append(afterChangeStr);
					i++;
				}
			}
		}
		removeTrailingSeparator(str, afterChangeStr);
		if (i == 0)
			return null;
		return str.toString();
	}

	public static boolean isOffline(Context paramContext) {
		return (!hasNeighborCells(paramContext))
				&& (!isWifiAvailable(paramContext));
	}

	public static boolean isCellOnly(Context paramContext) {
		return (hasNeighborCells(paramContext))
				&& (!isWifiAvailable(paramContext));
	}

	public static boolean isWifiOnly(Context paramContext) {
		return (!hasNeighborCells(paramContext))
				&& (isWifiAvailable(paramContext));
	}

	public static boolean isCellAndWifi(Context paramContext) {
		return (hasNeighborCells(paramContext))
				&& (isWifiAvailable(paramContext));
	}

	private static boolean isWifiAvailable(Context paramContext) {
		return ((ConnectivityManager) paramContext
				.getSystemService("connectivity")).getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.isAvailable();
	}

	private static boolean hasNeighborCells(Context paramContext) {
		List<NeighboringCellInfo> localObject = ((TelephonyManager) paramContext
				.getSystemService("phone")).getNeighboringCellInfo();
		if ((localObject == null) || (localObject.size() == 0))
			return false;
		return true;
	}

	private static CellSnapshot getFirstCellInfo(Context context) {
		CellSnapshot localcell = null;
		int i = -119;
		int j = countValidCells(context);
		if (j <= 0) {
			localcell = null;
		} else {
			localcell = new CellSnapshot();
			int k = 0;
			CellInfo localObject = null;
			CellIdentityLte localCellIdentityLte = null;
			CellSignalStrengthLte localCellSignalStrengthLte = null;
			CellIdentityCdma localCellIdentityCdma = null;
			CellSignalStrengthCdma localCellSignalStrengthCdma = null;
			CellIdentityGsm localCellIdentityGsm = null;
			CellSignalStrengthGsm localCellSignalStrengthGsm = null;
			localObject = ((TelephonyManager) context
					.getSystemService("phone")).getAllCellInfo().get(0);
			if ((localObject instanceof CellInfoLte)) {
				localCellIdentityLte = ((CellInfoLte) localObject)
						.getCellIdentity();
				localCellSignalStrengthLte = ((CellInfoLte) localObject)
						.getCellSignalStrength();
				if ((localCellIdentityLte != null)
						&& (isValidCellId(localCellIdentityLte.getCi()))) {
					int mnc = localCellIdentityLte.getMnc();
					k = ((mnc >= 0) && (mnc <= 999)) ? 1 : 0;
					if ((k != 0) && (isValidLac(localCellIdentityLte.getTac()))) {
						localcell.setRadioType("l");
						localcell.setMcc(Integer
								.toString(localCellIdentityLte.getMcc()));
						localcell.setMnc(Integer
								.toString(localCellIdentityLte.getMnc()));
						localcell.setCellId(localCellIdentityLte.getCi());
						localcell.setLac(localCellIdentityLte.getTac());
						if (localCellSignalStrengthLte != null) {
							i = ((localCellSignalStrengthLte.getAsuLevel() * 2) - 113);
							if ((i < -120) || (i >= 0))
								i = -119;
							localcell.setCellRss(i);
						}
						k = 1;
					} else {
						k = 0;
					}
				}
			} else if ((localObject instanceof CellInfoCdma)) {
				localCellIdentityCdma = ((CellInfoCdma) localObject)
						.getCellIdentity();
				localCellSignalStrengthCdma = ((CellInfoCdma) localObject)
						.getCellSignalStrength();
				if ((localCellIdentityCdma != null)
						&& (isValidCellId(localCellIdentityCdma
								.getBasestationId()))
						&& (isValidLac(localCellIdentityCdma.getNetworkId()))) {
					localcell.setRadioType("c");
					localcell.setMcc("460");
					localcell
							.setCellId(localCellIdentityCdma.getBasestationId());
					localcell.setLac(localCellIdentityCdma.getNetworkId());
					localcell
							.setSid(localCellIdentityCdma.getSystemId());
					if (localCellSignalStrengthCdma != null) {
						i = ((localCellSignalStrengthCdma.getAsuLevel() * 2) - 113);
						if ((i < -120) || (i >= 0))
							i = -119;
						localcell.setCellRss(i);
					}
					k = 1;
				}
			} else if ((localObject instanceof CellInfoGsm)) {
				localCellIdentityGsm = ((CellInfoGsm) localObject)
						.getCellIdentity();
				localCellSignalStrengthGsm = ((CellInfoGsm) localObject)
						.getCellSignalStrength();
				if ((localCellIdentityGsm != null)
						&& (isValidCellId(localCellIdentityGsm.getCid()))
						&& (isValidLac(localCellIdentityGsm.getLac()))) {
					localcell.setRadioType("g");
					localcell.setMcc(Integer.toString(localCellIdentityGsm
							.getMcc()));
					localcell.setMnc(Integer.toString(localCellIdentityGsm.getMnc()));
					localcell.setCellId(localCellIdentityGsm.getCid());
					localcell.setLac(localCellIdentityGsm.getLac());
					if (localCellSignalStrengthGsm != null) {
						int m = ((localCellSignalStrengthGsm.getAsuLevel() * 2) - 113);
						if ((m < -120) || (m >= 0))
							m = -119;
						localcell.setCellRss(m);
					}
					k = 1;
				}
			}
			if (k == 0)
				localcell = null;
		}
		return localcell;
	}

	private static boolean shouldUseAllCellInfo(Context localContext) {
		boolean x_bit = false;
		int j = countValidCells(localContext);
		if (j <= 0) {
			return false;
		} else {
			TelephonyManager localTelephonyManager = (TelephonyManager) localContext
					.getSystemService("phone");
			if (localTelephonyManager.getAllCellInfo() == null) {
				return false;
			} else if ((countValidCells(localContext) == 1)
					&& (getFirstCellInfo(localContext) != null)
					&& (getFirstCellInfo(localContext).getCellId() == getLocationInfo(
							localContext, false).getCellId())) {
				// the only cell is the serving one
				x_bit = false;
			} else {
				x_bit = true;
			}
		}
		return x_bit;
	}

	private static int countValidCells(Context paramContext) {
		int i = 0;
		CellIdentityLte localCellIdentityLte = null;
		CellIdentityCdma localCellIdentityCdma = null;
		CellIdentityGsm localCellIdentityGsm = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
			return i;
		TelephonyManager localTelephonyManager = (TelephonyManager) paramContext
				.getSystemService("phone");
		List<CellInfo> localObject = localTelephonyManager.getAllCellInfo();
		if ((localObject == null) || (localObject.size() == 0))
			return i;
		for (int j = 0; j < localObject.size(); j++) {
			CellInfo localObject2 = localObject.get(j);
			if ((localObject2 instanceof CellInfoLte)) {
				localCellIdentityLte = ((CellInfoLte) localObject2)
						.getCellIdentity();
				if ((localCellIdentityLte != null)
						&& (isValidCellId(localCellIdentityLte.getCi())))
					i++;
			} else if ((localObject2 instanceof CellInfoCdma)) {
				localCellIdentityCdma = ((CellInfoCdma) localObject2)
						.getCellIdentity();
				if ((localCellIdentityCdma != null)
						&& (isValidCellId(localCellIdentityCdma
								.getBasestationId())))
					i++;
			} else if ((localObject2 instanceof CellInfoGsm)) {
				localCellIdentityGsm = ((CellInfoGsm) localObject2)
						.getCellIdentity();
				if ((localCellIdentityGsm != null)
						&& (isValidCellId(localCellIdentityGsm.getCid())))
					i++;
			}
		}
		return i;
	}

	private static ArrayList getNeighborCellList(Context paramContext) {
		TelephonyManager localTelephonyManager = (TelephonyManager) paramContext
				.getSystemService("phone");
		List<NeighboringCellInfo> myList = localTelephonyManager
				.getNeighboringCellInfo();
		if ((myList == null) || (myList.size() == 0))
			return null;
		StringBuffer str = new StringBuffer();
		int i = 0;
		int j = 0;
		if (myList.size() <= 10) {
			j = myList.size();
		} else {
			j = 10;
		}
		String afterChangeStr = "";
		if (Config.environment == Environment2.ENV_LANXUN)
			afterChangeStr = "|";
		else
			afterChangeStr = "+";
		for (int k = 0; k < j; k++) {
			if ((isValidCellId(myList.get(k).getCid()))
					&& (isValidLac(myList.get(k).getLac()))) {
				str.append(formatCellPair(myList.get(k).getLac(), myList.get(k).getCid()));
				str.append(afterChangeStr);
				i++;
			}
		}
		removeTrailingSeparator(str, afterChangeStr);
		ArrayList localObject = null;
		if (i == 0)
			localObject = null;
		else {
			localObject = new ArrayList();
			localObject.add(str.toString());
			localObject.add(i + "");
		}
		return localObject;
	}

	private static String buildCellInfoString(Context context) {
		TelephonyManager localTelephonyManager = (TelephonyManager) context.getSystemService("phone");
		List<NeighboringCellInfo> myList = localTelephonyManager.getNeighboringCellInfo();
		if (((myList == null) || (myList.size() == 0)) && (!shouldUseAllCellInfo(context)))
			return null;
		StringBuffer str = new StringBuffer();
		int i = 0;
		NeighboringCellInfo localObject1 = null;
		if (myList != null) {
			Iterator localIterator1 = myList.iterator();
			while (localIterator1.hasNext()) {
				localObject1 = (NeighboringCellInfo) localIterator1.next();
				int cellId = localObject1.getCid();
				int ncid = localObject1.getLac();
				if ((isValidCellId(cellId)) && (isValidLac(ncid))) {
					str.append(localObject1.getLac());
					str.append(",");
					str.append(localObject1.getCid());
					str.append(",");
					str.append(localObject1.getRssi() * 2	- 113);
					str.append("|");
					i++;
				}
			}
		}
		if (shouldUseAllCellInfo(context)) {
			CellInfo localObject3 = null;
			CellIdentityLte localCellIdentityLte = null;
			int k = 0;
			CellSignalStrengthLte localCellSignalStrengthLte = null;
			CellIdentityCdma localCellIdentityCdma = null;
			CellSignalStrengthCdma localCellSignalStrengthCdma = null;
			CellIdentityGsm localCellIdentityGsm = null;
			CellSignalStrengthGsm localCellSignalStrengthGsm = null;
			Iterator localIterator2 = localTelephonyManager.getAllCellInfo().iterator();
			while (localIterator2.hasNext()) {
				localObject3 = (CellInfo) localIterator2.next();
				if ((localObject3 instanceof CellInfoLte)) {
					localCellIdentityLte = ((CellInfoLte) localObject3).getCellIdentity();
					localCellSignalStrengthLte = ((CellInfoLte) localObject3).getCellSignalStrength();
					k = localCellSignalStrengthLte.getAsuLevel() * 2 - 113;
					if ((k < -120) || (k >= 0))
						k = -119;
					if ((localCellIdentityLte != null)
							&& (isValidCellId(localCellIdentityLte.getCi()))
							&& (localCellSignalStrengthLte != null)
							&& (!isCellInNeighbors(context, localCellIdentityLte.getCi()))
							&& (isValidLac(localCellIdentityLte.getTac()))) {
						str.append(localCellIdentityLte.getTac());
						str.append(",");
						str.append(localCellIdentityLte.getCi());
						str.append(",");
						str.append(k);
						str.append("|");
						i++;
					}
					continue;
				}
				if ((localObject3 instanceof CellInfoCdma)) {
					localCellIdentityCdma = ((CellInfoCdma) localObject3).getCellIdentity();
					localCellSignalStrengthCdma = ((CellInfoCdma) localObject3).getCellSignalStrength();
					k = localCellSignalStrengthCdma.getAsuLevel() * 2 - 113;
					if ((k < -120) || (k >= 0))
						k = -119;
					if ((localCellIdentityCdma != null)
							&& (isValidCellId(localCellIdentityCdma.getBasestationId()))
							&& (localCellSignalStrengthCdma != null)
							&& (!isCellInNeighbors(context, localCellIdentityCdma.getBasestationId()))
							&& (isValidLac(localCellIdentityCdma.getNetworkId()))) {
						str.append(localCellIdentityCdma.getNetworkId());
						str.append(",");
						str.append(localCellIdentityCdma.getBasestationId());
						str.append(",");
						str.append(k);
						str.append("|");
						i++;
					}
					continue;
				}
				if (!(localObject3 instanceof CellInfoGsm))
					continue;
				localCellIdentityGsm = ((CellInfoGsm) localObject3).getCellIdentity();
				localCellSignalStrengthGsm = ((CellInfoGsm) localObject3).getCellSignalStrength();
				k = localCellSignalStrengthGsm.getAsuLevel() * 2 - 113;
				if ((k < -120) || (k >= 0))
					k = -119;
				if ((localCellIdentityGsm != null)
						&& (isValidCellId(localCellIdentityGsm.getCid()))
						&& (localCellSignalStrengthGsm != null)
						&& (!isCellInNeighbors(context, localCellIdentityGsm.getCid()))
						&& (isValidLac(localCellIdentityGsm.getLac()))) {
					str.append(localCellIdentityGsm.getLac());
					str.append(",");
					str.append(localCellIdentityGsm.getCid());
					str.append(",");
					str.append(k);
					str.append("|");
					i++;
				}
			}
		}
		removeTrailingSeparator(str, "|");
		if (i == 0)
			return null;
		return str.toString();
	}

	private static boolean isFilteredSsid(String paramString) {
		return Pattern .compile("android|apple|iphone|ipad|samsung|moto|htc|sony|lenovo|huawei|coolpad|zte", Pattern.CASE_INSENSITIVE)
				.matcher(paramString).find();
	}

	private static void addNeighborCells(Context context, CellSnapshot cell) {
		int j = 0;
		TelephonyManager localTelephonyManager = (TelephonyManager) context.getSystemService("phone");
		List<NeighboringCellInfo> myList = localTelephonyManager.getNeighboringCellInfo();
		ArrayList localObject = new ArrayList();
		if ((myList == null) || (myList.size() == 0))
			return;
		if (!localObject.isEmpty()) {
			localObject.clear();
		}
		if (myList.size() <= 10) {
			j = myList.size();
		} else {
			j = 10;
		}
		for (int k = 0; k < j; k++) {
			if ((isValidCellId(myList.get(k).getCid()))
					&& (isValidLac(myList.get(k).getLac()))) {
				localObject.add(formatCellPair(myList.get(k).getLac(), myList.get(k).getCid()));
			}
		}
		cell.setNeighborCells((List<String>) localObject);
	}

	public static void appendNonEmpty(StringBuffer paramStringBuffer,
			String paramString) {
		if (!isEmpty(paramString))
			paramStringBuffer.append(paramString);
	}

	private static void appendAttribute(Document paramDocument,
			String paramString, StringBuffer paramStringBuffer)
			throws Exception {
		if (paramDocument == null)
			throw new IllegalArgumentException();
		NamedNodeMap localNamedNodeMap = getNodeAttributes(paramDocument,
				paramString, false);
		if (localNamedNodeMap != null) {
			Node localNode = localNamedNodeMap.getNamedItem("val");
			if (localNode != null)
				paramStringBuffer.append(localNode.getNodeValue());
		}
	}

	public static String getBuildInfo() {
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append(Build.BRAND);
		localStringBuilder.append("/");
		localStringBuilder.append(Build.PRODUCT);
		localStringBuilder.append("/");
		localStringBuilder.append(Build.VERSION.SDK_INT);
		localStringBuilder.append("/");
		localStringBuilder.append(Build.VERSION.RELEASE);
		return localStringBuilder.toString();
	}

	public static boolean hasOplProperties() {
		boolean x_bit = false;
		if ((new File("/opl/etc/properties.xml").exists())
				|| (new File("/opl/etc/product_properties.xml").exists())) {
			x_bit = true;
		} else {
			x_bit = false;
		}
		return x_bit;
	}

	private static byte[] hexToBytes(String paramString) {
		if (paramString.length() > 0) {
			byte[] bytearray = new byte[paramString.length() / 2];
			for (int i = 0; i < paramString.length() / 2; i++)
				bytearray[i] = ((byte) (16 * Integer.parseInt(
						paramString.substring(i * 2, i * 2 + 1), 16) + Integer
						.parseInt(paramString.substring(i * 2 + 1, i * 2 + 2),
								16)));
			return bytearray;
		}
		return null;
	}

	public static int getLac2(Context paramContext) {
		TelephonyManager localTelephonyManager = (TelephonyManager) paramContext
				.getSystemService("phone");
		GsmCellLocation localGsmCellLocation = null;
		CellLocation localCellLocation = localTelephonyManager.getCellLocation();
		if ((localCellLocation instanceof GsmCellLocation))
			localGsmCellLocation = (GsmCellLocation) localCellLocation;
		int i = 0;
		if (localGsmCellLocation != null)
			i = localGsmCellLocation.getLac();
		return i;
	}

	public static String getOperatorCode(Context context) {
		TelephonyManager localTelephonyManager = (TelephonyManager) context
				.getSystemService("phone");
		String voper = localTelephonyManager.getNetworkOperator();
		if (isEmpty(voper)) {
			int i = localTelephonyManager.getNetworkType();
			// CDMA-family network types
			if ((i == TelephonyManager.NETWORK_TYPE_EVDO_0) || (i == TelephonyManager.NETWORK_TYPE_EVDO_A) || (i == TelephonyManager.NETWORK_TYPE_CDMA) || (i == TelephonyManager.NETWORK_TYPE_1xRTT))
				voper = "460";
		} else if (voper.length() >= 2) {
			voper = voper.substring(0, voper.length() - 2);
		}
		return voper;
	}

	public static String getOperatorMnc(Context context) {
		TelephonyManager localTelephonyManager = (TelephonyManager) context
				.getSystemService("phone");
		String voper = localTelephonyManager.getNetworkOperator();
		if (isEmpty(voper)) {
			int i = localTelephonyManager.getNetworkType();
			if ((i == TelephonyManager.NETWORK_TYPE_EVDO_0) || (i == TelephonyManager.NETWORK_TYPE_EVDO_A) || (i == TelephonyManager.NETWORK_TYPE_CDMA) || (i == TelephonyManager.NETWORK_TYPE_1xRTT))
				voper = "03";
		} else {
			int j = voper.length();
			if (j >= 2)
				voper = voper.substring(j - 2, j);
		}
		return voper;
	}

	public static void enableWifiAndScan(Context paramContext) {
		WifiManager localWifiManager = (WifiManager) paramContext
				.getSystemService("wifi");
		if ((localWifiManager != null) && (!localWifiManager.isWifiEnabled()))
			localWifiManager.setWifiEnabled(true);
		if (localWifiManager != null)
			localWifiManager.startScan();
	}

	public static void disableWifi(Context paramContext) {
		WifiManager localWifiManager = (WifiManager) paramContext
				.getSystemService("wifi");
		if ((localWifiManager != null) && (localWifiManager.isWifiEnabled()))
			localWifiManager.setWifiEnabled(false);
	}

	public static boolean isWifiEnabled(Context paramContext) {
		WifiManager localWifiManager = (WifiManager) paramContext
				.getSystemService("wifi");
		boolean bool = false;
		if (localWifiManager != null)
			bool = localWifiManager.isWifiEnabled();
		return bool;
	}

	public static String getSubscriberId2(Context context) {
		String imsi = "";
		TelephonyManager localTelephonyManager = (TelephonyManager) context
				.getSystemService("phone");
		imsi = localTelephonyManager.getSubscriberId();
		if (isEmpty(imsi))
			imsi = "";
		return imsi;
	}

	public static String getDeviceId2(Context context) {
		String deviceId = "";
		TelephonyManager localTelephonyManager = (TelephonyManager) context
				.getSystemService("phone");
		deviceId = localTelephonyManager.getDeviceId();
		if (isEmpty(deviceId))
			deviceId = "";
		return deviceId;
	}
}
