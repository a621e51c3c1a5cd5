// Stand-in for the closed Umeng social SDK's SocializeException: an error handed to sign-in listeners.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
