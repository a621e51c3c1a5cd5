/*
 * Re-enables a template row's poster; TemplateItem posts it 500 ms after a poster click.
 */
package com.iflytek.ichang.listitem;

final class EnableViewRunnable implements Runnable {
	final TemplateItem owner;

	EnableViewRunnable(TemplateItem templateItem) {
		this.owner = templateItem;
	}

	@Override
	public final void run() {
		owner.posterView.setEnabled(true);
	}
}
