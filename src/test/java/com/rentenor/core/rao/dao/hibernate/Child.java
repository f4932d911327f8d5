/*
 * Minimal JPA test entity that adds a single name column to the shared base model; Parent holds it
 * in both of its collections.
 */
package com.rentenor.core.rao.dao.hibernate;

import com.rentenor.core.support.base.model.BaseModel;

import javax.persistence.Entity;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Child extends BaseModel {
	private String name;
}
