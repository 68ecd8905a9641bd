/*
 * Supplies fixed suggestions for /rvt: the subcommand names and a page-number hint for the first
 * argument, then enable or disable after sniff.
 */
package com.prinovan.roomyinv.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RoomyInventoryTabCompleter implements TabCompleter {
    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (command.getName().equalsIgnoreCase("rvt")) {
            // The full list comes back whatever has been typed so far.
            if (args.length == 1) {
                List<String> recommendations = new ArrayList<>();
                recommendations.add("swap");
                recommendations.add("sniff");
                recommendations.add("disable");
                recommendations.add("clear");
                // A hint for the numeric page argument, not a literal subcommand.
                recommendations.add("[<index>]");
                return recommendations;
            } else if (args.length == 2 && args[0].equalsIgnoreCase("sniff")) {
                List<String> recommendations = new ArrayList<>();
                recommendations.add("enable");
                recommendations.add("disable");
                return recommendations;
            }
        }
        // An empty list rather than null, so Bukkit offers no player names for other positions.
        return Collections.emptyList();
    }
}
