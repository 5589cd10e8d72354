/*
 * Empty package-private class with no members or behaviour.
 */
package com.dralarel.common.util;

class Placeholder {
}
