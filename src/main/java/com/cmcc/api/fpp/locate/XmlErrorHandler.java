/*
 * SAX error handler: warnings are only logged, while both recoverable and fatal errors are
 * rethrown, so any problem beyond a warning aborts the parse.
 */
package com.cmcc.api.fpp.locate;

import android.util.Log;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/** Logs XML warnings; errors stop the parse. */
final class XmlErrorHandler implements ErrorHandler {
	public final void warning(SAXParseException e) {
		Log.w("ReportXmlBuilder", "xml warning: " + e.getMessage());
	}

	public final void error(SAXParseException e) throws SAXException {
		throw e;
	}

	public final void fatalError(SAXParseException e) throws SAXException {
		throw e;
	}
}
