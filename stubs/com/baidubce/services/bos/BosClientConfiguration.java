// Stand-in for com.baidubce.services.bos.BosClientConfiguration of the Baidu Cloud (BCE) Java SDK, which can't be had here.
package com.baidubce.services.bos;

import com.baidubce.BceClientConfiguration;

/** Settings of a BosClient. */
public class BosClientConfiguration extends BceClientConfiguration {
}
