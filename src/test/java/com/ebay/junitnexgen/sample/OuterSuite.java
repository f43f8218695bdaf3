package com.ebay.junitnexgen.sample;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Suite that the tool works on in the tests: leaf classes and a nested suite that lists NoModule too.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ OldModule.class, NoModule.class, InnerSuite.class })
public class OuterSuite
{
}
