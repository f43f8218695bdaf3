package com.ebay.junitnexgen.category;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the module and sub module that a test class belongs to.
 * Example : @ModuleInfo(value="Sample Module Name",subModuleId="Sample Sub Module Name")
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModuleInfo
{
    /**
     * Module name
     * 
     * @return module name
     */
    String value();

    /**
     * Sub module name
     * 
     * @return sub module name
     */
    String subModuleId();
}
