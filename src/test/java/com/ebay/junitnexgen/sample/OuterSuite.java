package com.ebay.junitnexgen.sample;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Suite that the tool works on in the tests: one leaf class and a nested suite.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ OldModule.class, InnerSuite.class })
public class OuterSuite
{
}
