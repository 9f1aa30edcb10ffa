/*
 * Empty marker interface with no methods that gives model classes one shared type.
 */
package com.example.homejob.bean;

public interface ImModel {

}
