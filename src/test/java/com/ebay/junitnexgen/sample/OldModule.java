package com.ebay.junitnexgen.sample;

import com.ebay.junitnexgen.category.ModuleInfo;

/**
 * Test class with older module names.
 */
@ModuleInfo(value="Old",subModuleId="OldSub")
public class OldModule
{
}
