package com.com.melbenix.testcase;

import junit.framework.TestCase;

/**
 * Base of the live-server syncher tests. They run against the server that BaseSyncher.BASE_URL
 * names (the system property pridalix.server).
 */
public abstract class BaseUnitTestCase extends TestCase {
}
