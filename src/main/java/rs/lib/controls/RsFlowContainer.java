package rs.lib.controls;

import rs.lib.controls.layout.VerticalLayout;

/**
 * A control whose layout places its children and gives its size.
 */
public class RsFlowContainer extends RsControl {
	private final VerticalLayout myLayout;

	public RsFlowContainer(VerticalLayout layout) {
		myLayout = layout;
	}

	@Override
	protected void doLayout() {
		// The layout also sets this container's size through setSizeInternal.
		myLayout.apply(this);
	}
}
