/*
 * Gson model of a news entry; the underscore-prefixed field names must match the JSON keys
 * exactly, because Gson maps by field name, and all eight values are strings.
 */
package com.sollevik.dianxianhaoyisheng.bean;

/** 资讯 (Gson) */
public class News {
    private String _ID, _Title, _Description, _Source, _ReferUrl, _Grade, _NRsn, _Doctor;
    public String get_ID() { return _ID; }
    public String get_Title() { return _Title; }
    public String get_Description() { return _Description; }
    public String get_Source() { return _Source; }
    public String get_ReferUrl() { return _ReferUrl; }
    public String get_Grade() { return _Grade; }
    public String get_NRsn() { return _NRsn; }
    public String get_Doctor() { return _Doctor; }
}
