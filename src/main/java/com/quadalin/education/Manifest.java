/*
 * Declares the custom Getui push-service permission name as a string constant.
 */
package com.quadalin.education;

public final class Manifest {

    public static final class permission {

        public static final String education = "getui.permission.GetuiService.com.curriculum.education";
    }
}
