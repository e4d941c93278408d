/*
 * Marker interface bounding the types that HttpClient and HttpManager create.
 */
package com.ant.http

interface HttpService
