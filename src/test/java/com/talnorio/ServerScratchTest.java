package com.talnorio;
import static org.junit.Assert.*;
import org.apache.http.client.methods.HttpGet; import org.apache.http.impl.client.DefaultHttpClient; import org.apache.http.util.EntityUtils;
import org.junit.Test; import org.junit.runner.RunWith; import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;
@RunWith(RobolectricTestRunner.class)
public class ServerScratchTest {
  String get(String url, String token) throws Exception {
    HttpGet g = new HttpGet(url); g.addHeader("CLOUD_ID", "1"); if (token != null) g.addHeader("HTTP_X_OAUTH", token);
    org.apache.http.HttpResponse r = new DefaultHttpClient().execute(g);
    String s = r.getStatusLine().getStatusCode() + " " + EntityUtils.toString(r.getEntity());
    System.out.println("GET " + url + " -> " + s); return s;
  }
  @Test public void loginHttpAndHttps() throws Exception {
    StubServer s = StubServer.start();
    assertSame(s, StubServer.start());
    System.out.println("SSLSF from " + org.apache.http.conn.ssl.SSLSocketFactory.class.getProtectionDomain().getCodeSource().getLocation());
    System.out.println("DefaultHttpClient from " + DefaultHttpClient.class.getProtectionDomain().getCodeSource().getLocation());
    System.out.println("socket factory " + org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory().getClass() + " ctx provider " + javax.net.ssl.SSLContext.getDefault().getProvider());
    String r = get("http://www.cloudshare.example/api/oauth2/token?grant_type=password&username=demo%40talnorio.example&password=123456&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET", null);
    String at = com.alibaba.fastjson.JSON.parseObject(r.substring(4)).getJSONObject("result").getString("access_token");
    assertTrue(get("http://www.cloudstore.example/api/user/info", at).contains("演示用户"));
    assertTrue(get("https://www.filecloud.example/api/user/info", at).contains("演示用户"));
    assertTrue(get("https://www.teamcloud.example/api/cloud/list", at).contains("演示团队"));
    s.expireTokens();
    assertTrue(get("https://www.filecloud.example/api/user/info", at).startsWith("401"));
    // through the app's own client
    com.talnorio.base.MyApplication.cloud_id = "1";
    com.talnorio.base.MyApplication.access_token = at;
    com.talnorio.base.MyApplication.refresh_token = "bad";
    com.talnorio.http.HttpRequestService sv = com.talnorio.http.HttpRequestService.getInstance();
    sv.setUrl("https://www.filehost.example/api/folder/getTree");
    s.reset();
    r = get("http://www.cloudshare.example/api/oauth2/token?grant_type=password&username=demo&password=123456&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET", null);
    com.alibaba.fastjson.JSONObject tok = com.alibaba.fastjson.JSON.parseObject(r.substring(4)).getJSONObject("result");
    com.talnorio.base.MyApplication.access_token = tok.getString("access_token");
    com.talnorio.base.MyApplication.refresh_token = tok.getString("refresh_token");
    String tree = sv.execute(true, 2);
    System.out.println("HttpRequestService https -> " + tree);
    assertTrue(tree.contains("根目录"));
    s.expireTokens();
    sv = com.talnorio.http.HttpRequestService.getInstance();
    sv.setUrl("https://www.filehost.example/api/folder/getTree");
    assertEquals("transfer", sv.execute(true, 2));
    sv = com.talnorio.http.HttpRequestService.getInstance();
    sv.setUrl("https://www.filehost.example/api/folder/getTree");
    assertTrue(sv.execute(true, 2).contains("文档"));
    s.revokeTokens();
    sv = com.talnorio.http.HttpRequestService.getInstance();
    sv.setUrl("http://www.filehost.example/api/folder/getTree");
    assertEquals("jump", sv.execute(true, 2));
  }
}
