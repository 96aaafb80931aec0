/*
 * Two helpers that build a new DefaultHttpClient per call and run one blocking request on the
 * calling thread, so callers must run them off the UI thread. The response is returned unread, and
 * the caller checks the status and consumes the entity.
 */
package com.galnotia.conference2017;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * GETs a CMS URL, or POSTs a form to it, and hands back the response. The throws clauses list what
 * the callers catch.
 */
public class DataLoader {

	public HttpResponse secureLoadData(String url) throws ClientProtocolException, IOException,
			KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException,
			KeyStoreException, URISyntaxException {
		// A fresh client per call shares no cookies or pooled connections with other calls.
		HttpClient client = new DefaultHttpClient();
		HttpGet request = new HttpGet();
		// new URI throws URISyntaxException for a malformed url before any request is sent.
		request.setURI(new URI(url));
		return client.execute(request);
	}

	/** POSTs form, URL-encoded in the body, so that what it holds stays out of the URL. */
	public HttpResponse securePostData(String url, List<BasicNameValuePair> form) throws ClientProtocolException,
			IOException, KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException,
			KeyStoreException, URISyntaxException {
		HttpClient client = new DefaultHttpClient();
		HttpPost request = new HttpPost(new URI(url));
		// UTF-8 is named explicitly, so non-ASCII values are percent-encoded as UTF-8 rather than
		// in the entity's default charset.
		request.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
		return client.execute(request);
	}
}
