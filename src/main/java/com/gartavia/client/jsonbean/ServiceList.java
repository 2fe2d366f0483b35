/*
 * Plain data holder for a record with id, name, icon, creation time, pid, aptitude and hot values,
 * plus a list of ItemsEntity children. ItemsEntity repeats those fields and types its own items
 * list with itself, so the data can nest to any depth. Setters and getters store and return values
 * as given, with no checks.
 */
package com.gartavia.client.jsonbean;

import java.util.List;

public class ServiceList {

	private int id;
	/**
	 * Kept as raw text; nothing here parses it as a date.
	 */
	private String createAt;
	private String name;
	private String icon;
	private int pid;
	private int aptitude;
	private int hot;

	/**
	 * Null until set, so code walking the tree must check it before iterating.
	 */
	private List<ItemsEntity> items;

	public void setId(int id) {

		this.id = id;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setAptitude(int aptitude) {
		this.aptitude = aptitude;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	/**
	 * Keeps the caller's list reference, so later edits to that list show through getItems.
	 */
	public void setItems(List<ItemsEntity> items) {
		this.items = items;
	}

	public int getId() {
		return id;
	}

	public String getCreateAt() {
		return createAt;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public int getPid() {
		return pid;
	}

	public int getAptitude() {
		return aptitude;
	}

	public int getHot() {
		return hot;
	}

	public List<ItemsEntity> getItems() {
		return items;
	}

	/**
	 * Inside this class the name ItemsEntity resolves to this nested type, so children of children
	 * share the same shape.
	 */
	public static class ItemsEntity {
		private int id;
		private String createAt;
		private String name;
		private String icon;
		private int pid;
		private int aptitude;
		private int hot;

		/**
		 * Self-typed list: every child may carry its own children, and no depth limit is enforced.
		 */
		private List<ItemsEntity> items;

		public void setId(int id) {
			this.id = id;
		}

		public void setCreateAt(String createAt) {
			this.createAt = createAt;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public void setPid(int pid) {
			this.pid = pid;
		}

		public void setAptitude(int aptitude) {
			this.aptitude = aptitude;
		}

		public void setHot(int hot) {
			this.hot = hot;
		}

		public void setItems(List<ItemsEntity> items) {
			this.items = items;
		}

		public int getId() {
			return id;
		}

		public String getCreateAt() {
			return createAt;
		}

		public String getName() {
			return name;
		}

		public String getIcon() {
			return icon;
		}

		public int getPid() {
			return pid;
		}

		public int getAptitude() {
			return aptitude;
		}

		public int getHot() {
			return hot;
		}

		public List<ItemsEntity> getItems() {
			return items;
		}

		/**
		 * Has the same scalar fields as ItemsEntity, but items is a List<?>, so elements come back
		 * as plain objects and need a cast.
		 */
		public static class ItemsEntity1 {
			private int pid;
			private int aptitude;
			private int hot;
			private int id;
			private String createAt;
			private String name;
			private String icon;
			private List<?> items;

			public void setId(int id) {
				this.id = id;
			}

			public void setCreateAt(String createAt) {
				this.createAt = createAt;
			}

			public void setName(String name) {
				this.name = name;
			}

			public void setIcon(String icon) {
				this.icon = icon;
			}

			public void setPid(int pid) {
				this.pid = pid;
			}

			public void setAptitude(int aptitude) {
				this.aptitude = aptitude;
			}

			public void setHot(int hot) {
				this.hot = hot;
			}

			public void setItems(List<?> items) {
				this.items = items;
			}

			public int getId() {
				return id;
			}

			public String getCreateAt() {
				return createAt;
			}

			public String getName() {
				return name;
			}

			public String getIcon() {
				return icon;
			}

			public int getPid() {
				return pid;
			}

			public int getAptitude() {
				return aptitude;
			}

			public int getHot() {
				return hot;
			}

			public List<?> getItems() {
				return items;
			}
		}
	}
}
