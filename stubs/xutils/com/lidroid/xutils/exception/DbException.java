// Stand-in for xUtils 2 (com.lidroid.xutils.exception.DbException): a database failure.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
}
