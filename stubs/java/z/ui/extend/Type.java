// Stand-in for the z.* library.
package z.ui.extend;

public class Type {
	private int typeIdL;
	private String typeName;
	private boolean select;

	public int getTypeIdL() {
		return typeIdL;
	}

	public void setTypeIdL(int typeIdL) {
		this.typeIdL = typeIdL;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
