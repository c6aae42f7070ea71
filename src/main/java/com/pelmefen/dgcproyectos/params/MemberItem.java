/*
 * Plain data row with two public strings that callers fill field by field.
 */
package com.pelmefen.dgcproyectos.params;

/**
 * Una fila de MemberAdapter: nombre y nombre en ingles.
 */
public class MemberItem {
	public String name;
	public String nameEnglish;
}
