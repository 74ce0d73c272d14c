/*
 * Animates FreeMain's remaining-income text upward by animStep per tick, reposting itself every 15
 * ms on FreeMain's handler until leftIncome is shown.
 */
package com.daldelor.freelib;

class CountUpRunnable implements Runnable {
    final FreeMain owner;
    CountUpRunnable(FreeMain context){
        owner=context;
    }
    @Override
    public void run() {
        owner.animStart+=owner.animStep;
        // Snaps to the target when another step would overshoot: with start 0, step 40 and target
        // 100, the text shows 40, then 100, then the reposting stops.
        if (owner.animStart+owner.animStep>owner.leftIncome)
            owner.animStart=owner.leftIncome;
        owner.leftIncomeText.setText(com.daldelor.Common.AppUtils.moneyFormat.format(owner.animStart));
        if (owner.animStart<owner.leftIncome)
            owner.handler.postDelayed(this,15);
    }
}
