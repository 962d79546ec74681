/*
 * Takes an address string from a StringCallback and stores it in the owning fragment's
 * currentAddress, shortened when long.
 */
package unnamed;

class AddressTextListener implements StringCallback {
    private final HomeFragment owner;

    AddressTextListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStringResult(String address) {
        // Long addresses are shortened to their first three comma-separated parts
        String[] splits = address.split(",");
        // Example: "A,B,C,D" splits into four parts, so this stores "A, B, C". Three or fewer
        // parts keep the string as it is.
        if (splits.length > 3) {
            this.owner.currentAddress = splits[0] + ", " + splits[1] + ", " + splits[2];
        } else {
            this.owner.currentAddress = address;
        }
    }
}
