package com.baidu.travelnew.businesscomponent.thirdparty;

import com.baidu.sapi2.utils.enums.Domain;

/**
 * Settings of the outside services.
 */
public class ThirdPartyConfig {

    public static class Passport {
        /**
         * The passport service's environment.
         */
        public static final Domain DOMAIN = Domain.DOMAIN_ONLINE;
    }
}
