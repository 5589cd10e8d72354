/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dralarel.common.util;

class EmptyHolder {
}
