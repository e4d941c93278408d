/*
 * An empty open base class; subclasses supply all state.
 */
package com.ant.base

open class BaseModel {
}
