/*
 * Fallback installed by SelfDrivingProvider when ServiceLoader finds no SelfDrivingToastProvider.
 * All nine methods return at once without reading their argument, so every toast request,
 * including one with null text, is silently dropped and nothing is shown.
 */
package com.didi.nav.driving.sdk.base.spi;

class SelfDrivingToastProviderImpl implements SelfDrivingToastProvider {

    @Override
    public void showShortInfoToast(String info) {

    }

    @Override
    public void showLongInfoToast(String info) {

    }

    @Override
    public void showShortCompletedToast(String info) {

    }

    @Override
    public void showLongCompletedToast(String info) {

    }

    @Override
    public void showShortWarningToast(String info) {

    }

    @Override
    public void showLongWarningToast(String info) {

    }

    @Override
    public void showShortErrorToast(String info) {

    }

    @Override
    public void showLongErrorToast(String info) {

    }

    @Override
    public void showShortCompleteInfoToast(String info) {

    }
}
