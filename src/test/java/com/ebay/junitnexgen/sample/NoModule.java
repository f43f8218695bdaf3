package com.ebay.junitnexgen.sample;

/**
 * Test class without @ModuleInfo.
 */
public class NoModule
{
}
