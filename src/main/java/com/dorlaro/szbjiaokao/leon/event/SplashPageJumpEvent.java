/*
 * Holds no fields, so only its type carries meaning to receivers.
 */
package com.dorlaro.szbjiaokao.leon.event;

public class SplashPageJumpEvent {
}
