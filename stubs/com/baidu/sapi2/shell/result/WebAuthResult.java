// Stand-in for the Baidu passport SDK (com.baidu.sapi2): the result handed to WebAuthListener.
package com.baidu.sapi2.shell.result;

public class WebAuthResult {
}
