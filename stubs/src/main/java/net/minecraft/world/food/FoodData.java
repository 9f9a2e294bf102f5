// Stand-in for the host game, not the real thing.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float exhaustion;

    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    /**
     * The game only stores exhaustion here and spends it per tick, on saturation before food; this
     * stub lowers the food level at once.
     */
    public void addExhaustion(float amount) {
        exhaustion = Math.min(exhaustion + amount, 40.0F);
        for (; exhaustion >= 4.0F; exhaustion -= 4.0F) foodLevel = Math.max(0, foodLevel - 1);
    }
}
