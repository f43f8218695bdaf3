package com.ebay.junitnexgen.sample;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Nested suite of OuterSuite.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ NoModule.class, Current.class })
public class InnerSuite
{
}
