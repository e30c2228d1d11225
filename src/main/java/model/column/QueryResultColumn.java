/*
 * Mutable description of one output column; the parents list is created once and never replaced,
 * and it keeps source columns in the order they are added, duplicates included.
 */
package model.column;

import java.util.ArrayList;
import java.util.List;

/**
 * An output column of a query: its text, its alias and the columns it is computed from.
 */
public class QueryResultColumn extends BaseColumn {
	private String text;
	private String alias;
	private final List<BaseColumn> parents = new ArrayList<>();

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * Returns the live list, so changes made by callers show up here.
	 */
	public List<BaseColumn> getParents() {
		return parents;
	}

	public void addParent(BaseColumn parent) {
		parents.add(parent);
	}

	public void addParents(List<BaseColumn> parents) {
		this.parents.addAll(parents);
	}
}
