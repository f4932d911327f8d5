/*
 * JPA test entity that owns two independent sets of Child rows. Each set is joined through its own
 * foreign-key column on the Child table, parentId for children and keeperId for kept. Every
 * persistence operation cascades to both sets.
 */
package com.rentenor.core.rao.dao.hibernate;

import com.rentenor.core.annotation.DeleteChild;
import com.rentenor.core.support.base.model.BaseModel;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Parent extends BaseModel {
	private String name;
	private Integer num;
	@OneToMany(cascade = CascadeType.ALL)
	@JoinColumn(name = "parentId")
	private Set<Child> children = new HashSet<Child>();
	@DeleteChild(deleteable = false)
	@OneToMany(cascade = CascadeType.ALL)
	@JoinColumn(name = "keeperId")
	private Set<Child> kept = new HashSet<Child>();
}
