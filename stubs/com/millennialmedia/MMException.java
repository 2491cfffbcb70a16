// Stand-in for the Millennial Media ad SDK, which no package registry here serves: it shows no ads.
package com.millennialmedia;

public class MMException extends Exception {
}
