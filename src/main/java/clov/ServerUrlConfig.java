/*
 * Extends org.odin.a so that its typed key lookups are answered from org.dorravio.library.d, and
 * supplies three fixed HTTP endpoints.
 */
package clov;

/**
 * 服务器URL配置类
 * 通过Cloud SDK读取配置值
 */
public class ServerUrlConfig extends org.odin.a {

    @Override
    public long a(String key, long defaultValue) {
        // Each typed getter passes the key and default straight through to org.dorravio.library.d.
        return org.dorravio.library.d.a(key, defaultValue);
    }

    @Override
    public int a(String key, int defaultValue) {
        return org.dorravio.library.d.a(key, defaultValue);
    }

    @Override
    public String a(String key, String defaultValue) {
        return org.dorravio.library.d.a(key, defaultValue);
    }

    /**
     * The three endpoint getters return constant URLs on the same host that differ only in their
     * path, so a host change means editing all three.
     */
    @Override
    public String a() {
        return "http://suser.service.example/v4/u/w";
    }

    @Override
    public String b() {
        return "http://suser.service.example/v4/ds/w";
    }

    @Override
    public String c() {
        return "http://suser.service.example/v4/dd/w";
    }
}
