package com.ebay.junitnexgen.sample;

import com.ebay.junitnexgen.category.ModuleInfo;

/**
 * Test class that already carries the names the tests apply.
 */
@ModuleInfo(value="M",subModuleId="S")
public class Current
{
}
