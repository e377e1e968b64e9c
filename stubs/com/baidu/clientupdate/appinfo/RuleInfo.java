// Stand-in for the Baidu client update SDK (com.baidu.clientupdate): the prompting rules of an update
// (the stand-in has none and passes null).
package com.baidu.clientupdate.appinfo;

public class RuleInfo {
}
