/*
 * Abstract class with no members, so subclasses inherit nothing from it.
 */
package com.utils.common.utils;

public abstract class BaseUtils
{
}
